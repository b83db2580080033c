/*
 * Shuts down playback on request. It marks the PlayerManager's playlist as changed, then finishes
 * PlayerActivity, and each step runs only when its singleton exists and is not already destroyed
 * or finishing.
 */
package com.jalronor.android.service;

import com.jalronor.android.activity.PlayerActivity;
import com.jalronor.android.view.player.PlayerManager;

final class ClosePlayerTask implements Runnable {
    final ExternalServiceBinder owner;

    ClosePlayerTask(ExternalServiceBinder owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (PlayerManager.getInstance() != null && !PlayerManager.getInstance().isDestroyed()) {
            PlayerManager.getInstance().markPlaylistChanged();
        }
        if (PlayerActivity.getInstance() != null && !PlayerActivity.getInstance().isFinishing()) {
            PlayerActivity.getInstance().finish();
        }
    }
}
