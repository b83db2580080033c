/*
 * Handles a tap on a list item in FlipTopicActivity by moving the playlist's current position to
 * the one getPos returns for the chosen index and 0. It then either shows the in-page player or
 * broadcasts notify_playactivity_begin with the playlist.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;

final class EpisodeItemClickListener implements AdapterView.OnItemClickListener {
    final FlipTopicActivity activity;

    EpisodeItemClickListener(FlipTopicActivity flipTopicActivity) {
        this.activity = flipTopicActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // Without a playlist the tap is ignored.
        if (this.activity.playList != null) {
            int position;
            // On TV the focused item is taken from the list instead of the clicked position
            if (Utility.isTV()) {
                position = this.activity.topicList.getSelectedIndex();
            } else {
                position = i;
            }
            // getPos receives the pair (position, 0). GridItemClickListener instead passes a group
            // and a tapped item index.
            this.activity.playList.setCurrentPos(this.activity.playList.getPos(position, 0));
            if (this.activity.overlayEnabled) {
                this.activity.showPlayer();
            } else {
                ObserverManager.getInstance().notify("notify_playactivity_begin", null, this.activity.playList);
            }
        }
    }
}
