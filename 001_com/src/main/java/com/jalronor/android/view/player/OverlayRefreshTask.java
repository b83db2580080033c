package com.jalronor.android.view.player;

/**
 * Wraps updateVideoLayout in a Runnable so it can be posted or delayed.
 */
final class OverlayRefreshTask implements Runnable {
    final OverlayPlayerController controller;

    OverlayRefreshTask(OverlayPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        this.controller.updateVideoLayout();
    }
}
