/*
 * Runs on the GL thread to hide the live overlay of the IndexScene held by its
 * HideLiveOverlayTask.
 */
package com.jalronor.android.scene;

final class HideLiveOverlayOnGlTask implements Runnable {
    final HideLiveOverlayTask task;

    HideLiveOverlayOnGlTask(HideLiveOverlayTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.screen.rootActivity.HideLiveOverlay();
    }
}
