/*
 * Sends action code 1001 to the player controller. This happens only when the PlayerManager
 * singleton exists, is not destroyed and reports a player available, and when its callback is a
 * PlayerController; in every other case nothing is sent.
 */
package com.jalronor.android.service;

import com.jalronor.android.view.player.PlayerControl;
import com.jalronor.android.view.player.PlayerController;
import com.jalronor.android.view.player.PlayerManager;

final class PauseCommand implements Runnable {
    final ExternalServiceBinder owner;

    PauseCommand(ExternalServiceBinder owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PlayerManager pm = PlayerManager.getInstance();
        if ((pm != null) && (!pm.isDestroyed()) && (pm.isPlayerAvailable())) {
            final PlayerControl controller = pm.getPlayerCallback();
            if ((controller != null) && (controller instanceof PlayerController)) {
                ((PlayerController) controller).onItemAction(1001, null);
            }
        }
    }
}
