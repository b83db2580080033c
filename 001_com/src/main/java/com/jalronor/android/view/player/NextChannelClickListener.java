/*
 * Click handler that moves the left overlay to the next channel category. It asks
 * LiveChannelManager for the category id after the current one, loads that category's play list
 * with the overlay's channel and shows it, then refreshes the category label.
 */
package com.jalronor.android.view.player;

import android.view.View;

import com.jalronor.android.model.LiveChannelManager;
import com.jalronor.android.model.PlayList;

/** Next channel click handler for the left overlay list. */
final class NextChannelClickListener implements View.OnClickListener {
    final PlayerLeftView leftView;

    NextChannelClickListener(PlayerLeftView leftView) {
        this.leftView = leftView;
    }

    @Override
    public final void onClick(View view) {
        int cid = LiveChannelManager.getInstance().getNextCid(leftView.categoryIndex);
        PlayList playlist = LiveChannelManager.getInstance().getPlayList(cid, leftView.channel);
        // The category index only advances when the list view exists, but the label is refreshed
        // either way.
        if (leftView.playList != null) {
            leftView.categoryIndex = cid;
            leftView.playList.setPlayList(playlist);
            leftView.playList.setPlaylistStyle(leftView.categoryIndex);
        }
        PlayerLeftView.updateCategoryText(leftView);
    }
}
