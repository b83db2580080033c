/*
 * Click handler that moves the left overlay to the previous channel category. It asks
 * LiveChannelManager for the category id before the current one, loads that category's play list
 * with the overlay's channel and shows it, then refreshes the category label.
 */
package com.jalronor.android.view.player;

import android.view.View;

import com.jalronor.android.model.LiveChannelManager;
import com.jalronor.android.model.PlayList;

/** Previous channel click handler for the left overlay list. */
final class PrevChannelClickListener implements View.OnClickListener {
    final PlayerLeftView leftView;

    PrevChannelClickListener(PlayerLeftView leftView) {
        this.leftView = leftView;
    }

    @Override
    public final void onClick(View view) {
        int cid = LiveChannelManager.getInstance().getPrevCid(leftView.categoryIndex);
        PlayList playlist = LiveChannelManager.getInstance().getPlayList(cid, leftView.channel);
        // The category index only moves when the list view exists, but the label is refreshed
        // either way.
        if (leftView.playList != null) {
            leftView.categoryIndex = cid;
            leftView.playList.setPlayList(playlist);
            leftView.playList.setPlaylistStyle(leftView.categoryIndex);
        }
        PlayerLeftView.updateCategoryText(leftView);
    }
}
