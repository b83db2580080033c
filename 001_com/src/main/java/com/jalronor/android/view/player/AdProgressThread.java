package com.jalronor.android.view.player;

import com.belnovio.android.util.Utility;

/**
 * Twice a second, while not paused, asks the ad manager on the UI thread to read the ad
 * position and update the countdown. quit() ends the thread.
 */
final class AdProgressThread extends Thread {
    private static final long INTERVAL = 500L;

    final AdPlayerManager owner;
    private volatile boolean paused = false;
    private volatile boolean quit = false;
    private final ProgressUpdate update;

    /**
     * The byte argument is ignored.
     */
    AdProgressThread(AdPlayerManager owner, byte b) {
        super("AdProgressThread");
        this.owner = owner;
        this.update = new ProgressUpdate(owner);
    }

    final void setPaused(boolean paused) {
        this.paused = paused;
    }

    final void quit() {
        this.quit = true;
        interrupt();
    }

    @Override
    public final void run() {
        while (!this.quit) {
            if (!this.paused && !this.owner.isClosed()) {
                Utility.runInUIThread(this.update);
            }
            try {
                Thread.sleep(INTERVAL);
            } catch (InterruptedException e) {
                // quit() interrupts the sleep
            }
        }
    }

    /**
     * Runs the update on the UI thread, where the overlay can be touched.
     */
    private static final class ProgressUpdate implements Runnable {
        final AdPlayerManager owner;

        ProgressUpdate(AdPlayerManager owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            if (!this.owner.isClosed()) {
                this.owner.updateProgress();
            }
        }
    }
}
