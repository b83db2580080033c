package com.jalronor.android.view.player;

import android.view.View;

/**
 * After the ad's surface is attached, the ad overlay is brought over it and takes the keys.
 */
final class SurfaceCreatedTask implements Runnable {
    final AdPlayerManager manager;

    SurfaceCreatedTask(AdPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (this.manager.isClosed() || this.manager.adView == null) {
            return;
        }
        this.manager.adView.bringToFront();
        this.manager.adView.setVisibility(View.VISIBLE);
        this.manager.adView.requestFocus();
    }
}
