/*
 * Runnable that starts the player's fallback playback.
 */
package com.jalronor.android.view.player;

import android.app.Activity;

/** Reloads the player unless its activity is finishing. */
final class PlayerReloadTask implements Runnable {
    final PlayerManager player;

    PlayerReloadTask(PlayerManager player) {
        this.player = player;
    }

    @Override
    public void run() {
        // The task still runs when context is null or is not an Activity; only a finishing
        // Activity stops it.
        if (player.context == null
                || !(player.context instanceof Activity)
                || !((Activity) player.context).isFinishing()) {
            PlayerManager.startPlaybackFallback(player);
        }
    }
}
