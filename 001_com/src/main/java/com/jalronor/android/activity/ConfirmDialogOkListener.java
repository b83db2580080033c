package com.jalronor.android.activity;

import android.view.View;

/**
 * OK in the game hall's confirm dialog leaves the game hall.
 */
final class ConfirmDialogOkListener implements View.OnClickListener {
    final GameHallActivity activity;

    ConfirmDialogOkListener(GameHallActivity gameHallActivity) {
        this.activity = gameHallActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
