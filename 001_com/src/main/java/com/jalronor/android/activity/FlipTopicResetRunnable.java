package com.jalronor.android.activity;

import android.view.View;

import com.jalronor.android.R;

/**
 * Returns the topic screen to its start: play button reset, player hidden, playlist at the first
 * item, the current-item marks of both lists cleared.
 */
final class FlipTopicResetRunnable implements Runnable {
    final FlipTopicActivity activity;

    FlipTopicResetRunnable(FlipTopicActivity flipTopicActivity) {
        this.activity = flipTopicActivity;
    }

    @Override
    public final void run() {
        // Focus moves to the play button only while the tag result panel is not visible.
        if (this.activity.tagResultPanel.getVisibility() != View.VISIBLE) {
            this.activity.playButton.requestFocus();
        }
        this.activity.playButton.setContent(R.drawable.button_play, this.activity.getString(R.string.pulgin_video_item_play), null);
        this.activity.playerContainer.setVisibility(View.INVISIBLE);
        this.activity.playList.setIndex(0, 0);
        this.activity.topicAdapter.clearCurrentItem();
        this.activity.episodeAdapter.clearCurrentItem();
        this.activity.refreshViews();
    }
}
