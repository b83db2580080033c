package com.jalronor.android.view.player;

/**
 * Lays the video out again once the controller has been measured.
 */
final class RetryLayoutTask implements Runnable {
    final PlayerController controller;

    RetryLayoutTask(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        this.controller.updateVideoLayout();
    }
}
