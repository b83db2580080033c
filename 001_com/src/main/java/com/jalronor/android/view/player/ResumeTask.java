/*
 * Unpauses the manager's load thread, doing nothing once the manager reports closed or while no
 * load thread is set.
 */
package com.jalronor.android.view.player;

/**
 * The ad player resumed: the countdown runs again.
 */
final class ResumeTask implements Runnable {
    final AdPlayerManager manager;

    ResumeTask(AdPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (!this.manager.isClosed() && this.manager.loadThread != null) {
            this.manager.loadThread.setPaused(false);
        }
    }
}
