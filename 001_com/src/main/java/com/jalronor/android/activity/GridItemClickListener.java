/*
 * Handles a tap on an episode item in FlipTopicActivity by combining the episode list's play
 * position with the tapped index into a playlist position. It then shows the in-page player or
 * broadcasts notify_playactivity_begin with the playlist.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
    final FlipTopicActivity activity;

    GridItemClickListener(FlipTopicActivity flipTopicActivity) {
        this.activity = flipTopicActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        if (this.activity.playList != null) {
            // The group comes from the episode list's play position rather than from the tap, so
            // only the item index varies. On TV that index is the list's selected index instead of
            // i.
            int groupIndex = this.activity.episodeList.getPlayPosition();
            if (Utility.isTV()) {
                i = this.activity.episodeList.getSelectedIndex();
            }
            this.activity.playList.setCurrentPos(this.activity.playList.getPos(groupIndex, i));
            if (this.activity.overlayEnabled) {
                this.activity.showPlayer();
            } else {
                ObserverManager.getInstance().notify("notify_playactivity_begin", null, this.activity.playList);
            }
        }
    }
}
