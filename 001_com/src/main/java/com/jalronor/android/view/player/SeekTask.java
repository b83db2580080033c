package com.jalronor.android.view.player;

/**
 * Runs 500 ms after the last seekDelayed call and seeks to the last target given.
 */
final class SeekTask implements Runnable {
    final PlayerController controller;

    SeekTask(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        this.controller.seekTo(this.controller.seekTarget);
    }
}
