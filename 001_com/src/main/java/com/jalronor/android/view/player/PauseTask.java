package com.jalronor.android.view.player;

/**
 * The ad player paused: the countdown stops until it resumes.
 */
final class PauseTask implements Runnable {
    final AdPlayerManager manager;

    PauseTask(AdPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (this.manager.loadThread != null) {
            this.manager.loadThread.setPaused(true);
        }
    }
}
