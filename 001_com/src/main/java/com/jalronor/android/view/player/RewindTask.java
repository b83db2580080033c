package com.jalronor.android.view.player;

/**
 * Posted when left (or up) is released on a live channel: plays the channel the key-down moved to
 * (action 1004 with true).
 */
final class RewindTask implements Runnable {
    final PlayerController controller;

    RewindTask(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        this.controller.onItemAction(1004, Boolean.TRUE);
    }
}
