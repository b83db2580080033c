package com.jalronor.android;

import com.jalronor.android.view.player.OverlayPlayerController;
import com.jalronor.android.view.player.PlayerController;
import com.jalronor.android.view.player.PlayerHost2;

/**
 * Sets state 1 on the player only when it is a PlayerController or OverlayPlayerController; other
 * PlayerHost2 types are ignored.
 */
final class SetPlayerState1Task implements Runnable {
    final PlayerHost2 player;

    SetPlayerState1Task(PlayerHost2 player) {
        this.player = player;
    }

    @Override
    public final void run() {
        if (this.player instanceof PlayerController) {
            ((PlayerController) this.player).setPlayerState(1);
        } else if (this.player instanceof OverlayPlayerController) {
            ((OverlayPlayerController) this.player).setPlayerState(1);
        }
    }
}
