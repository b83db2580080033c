package com.jalronor.android.view.player;

/**
 * Posted when right (or down) is released on a live channel: plays the channel the key-down
 * moved to (action 1005 with true).
 */
final class FastForwardTask implements Runnable {
    final PlayerController controller;

    FastForwardTask(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        this.controller.onItemAction(1005, Boolean.TRUE);
    }
}
