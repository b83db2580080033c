package com.jalronor.android.activity;

import java.util.TimerTask;

/**
 * Runs on the Timer's own thread, not the UI thread.
 */
final class FlipTopicTimerTask extends TimerTask {
    final FlipTopicActivity activity;

    FlipTopicTimerTask(FlipTopicActivity flipTopicActivity) {
        this.activity = flipTopicActivity;
    }

    @Override
    public final void run() {
        this.activity.updatePlayState();
    }
}
