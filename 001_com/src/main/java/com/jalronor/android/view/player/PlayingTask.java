package com.jalronor.android.view.player;

import android.view.View;

/**
 * The ad is playing: show the overlay with its countdown and let the progress thread run.
 */
final class PlayingTask implements Runnable {
    final AdPlayerManager manager;

    PlayingTask(AdPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (this.manager.isClosed()) {
            return;
        }
        if (this.manager.adView != null) {
            this.manager.adView.setVisibility(View.VISIBLE);
        }
        if (this.manager.loadThread != null) {
            this.manager.loadThread.setPaused(false);
        }
    }
}
