package com.jalronor.android.view.player;

/**
 * The ad player is prepared: start playing unless the ad run has ended.
 */
final class ReadyTask implements Runnable {
    final AdPlayerManager manager;

    ReadyTask(AdPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (!this.manager.isClosed()) {
            this.manager.play();
        }
    }
}
