package com.jalronor.android.activity;

final class FlipTopicFinishRunnable implements Runnable {
    final FlipTopicActivity activity;

    FlipTopicFinishRunnable(FlipTopicActivity flipTopicActivity) {
        this.activity = flipTopicActivity;
    }

    @Override
    public final void run() {
        this.activity.exitHintShown = false;
        if (this.activity.playerSession != null) {
            this.activity.playerSession.stop();
        }
        // Finishing waits 100 ms after the stop, and is skipped without a handler or when already
        // finishing.
        if (this.activity.handler != null && !this.activity.isFinishing()) {
            this.activity.handler.postDelayed(new FinishActivityRunnable(this), 100L);
        }
    }
}
