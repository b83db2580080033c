package com.jalronor.android.view.player;

import android.view.View;

/**
 * The bottom bar's expand icon opens or closes the player menu (action 1011).
 */
final class ExpandIconClickListener implements View.OnClickListener {
    final BottomView view;

    ExpandIconClickListener(BottomView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        if (this.view.playerCallback != null) {
            this.view.playerCallback.onItemAction(1011, null);
        }
    }
}
