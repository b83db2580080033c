/*
 * Click handler that clears the current item's subtitle, marks the subtitle as ready and restarts
 * the item through playPlayItem; currentItem must be non-null.
 */
package com.jalronor.android.view.player;

import android.view.View;

final class ClearSubtitleClickListener implements View.OnClickListener {
    final PlayerManager player;

    ClearSubtitleClickListener(PlayerManager player) {
        this.player = player;
    }

    @Override
    public void onClick(final View v) {
        player.currentItem.subTitle = "";
        player.currentItem.isSubTitleReady = true;
        player.playPlayItem();
    }

}
