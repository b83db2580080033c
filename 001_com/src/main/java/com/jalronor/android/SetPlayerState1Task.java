package com.jalronor.android;

import com.jalronor.android.view.player.OverlayPlayerController;
import com.jalronor.android.view.player.PlayerController;
import com.jalronor.android.view.player.PlayerHost2;

/**
 * Plays the next item (1) when the player is a PlayerController or OverlayPlayerController;
 * other PlayerHost2 types are ignored.
 */
final class SetPlayerState1Task implements Runnable {
    final PlayerHost2 player;

    SetPlayerState1Task(PlayerHost2 player) {
        this.player = player;
    }

    @Override
    public final void run() {
        if (this.player instanceof PlayerController) {
            ((PlayerController) this.player).seekTo3(1);
        } else if (this.player instanceof OverlayPlayerController) {
            ((OverlayPlayerController) this.player).seekTo2(1);
        }
    }
}
