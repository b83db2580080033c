package com.jalronor.android.activity;

import java.util.TimerTask;

/**
 * Runs on the Timer's own thread, not the UI thread. It ends the exit hint, so a later back
 * press shows it again instead of leaving.
 */
final class FlipTopicTimerTask extends TimerTask {
    final FlipTopicActivity activity;

    FlipTopicTimerTask(FlipTopicActivity flipTopicActivity) {
        this.activity = flipTopicActivity;
    }

    @Override
    public final void run() {
        this.activity.exitHintShown = false;
    }
}
