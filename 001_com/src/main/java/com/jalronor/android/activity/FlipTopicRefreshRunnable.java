/*
 * Shows the loading indicator. FlipTopicLimitListener runs it on the UI thread before starting the
 * next-page request.
 */
package com.jalronor.android.activity;

final class FlipTopicRefreshRunnable implements Runnable {
    final FlipTopicLimitListener listener;

    FlipTopicRefreshRunnable(FlipTopicLimitListener flipTopicLimitListener) {
        this.listener = flipTopicLimitListener;
    }

    @Override
    public final void run() {
        this.listener.activity.showLoadingSafely();
    }
}
