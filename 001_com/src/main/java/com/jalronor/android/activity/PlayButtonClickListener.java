/*
 * Starts playback of the FlipTopicActivity's playlist. It shows the in-page player when
 * overlayEnabled is set; otherwise it broadcasts notify_playactivity_begin with the playlist.
 */
package com.jalronor.android.activity;

import android.view.View;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;

final class PlayButtonClickListener implements View.OnClickListener {
    final FlipTopicActivity activity;

    PlayButtonClickListener(FlipTopicActivity flipTopicActivity) {
        this.activity = flipTopicActivity;
    }

    @Override
    public final void onClick(View view) {
        // On TV the play button requests focus before playback starts.
        if (Utility.isTV()) {
            this.activity.playButton.requestFocus();
        }
        if (this.activity.overlayEnabled) {
            this.activity.showPlayer();
        } else {
            ObserverManager.getInstance().notify("notify_playactivity_begin", null, this.activity.playList);
        }
    }
}
