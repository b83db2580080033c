package com.jalronor.android.scene;

/**
 * Delayed half of ShowLiveOverlayTask: starts overlay audio, then retries live playback.
 */
final class ShowLiveOverlayDelayedTask implements java.lang.Runnable {

    final ShowLiveOverlayTask task;

    ShowLiveOverlayDelayedTask(ShowLiveOverlayTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // A fresh show forgets the last source, so playLiveChannel plays it again.
        task.screen.lastChannelSourceIndex = -1;
        task.screen.retryLivePlayback();
    }
}
