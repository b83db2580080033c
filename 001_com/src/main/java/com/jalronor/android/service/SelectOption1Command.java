/*
 * Passes option 1 to whichever controller type the PlayerManager holds: seekTo3(1) on a
 * PlayerController, seekTo2(1) on an OverlayPlayerController, and nothing for any other type.
 * There is no isPlayerAvailable check; it needs only a manager that exists and is not destroyed.
 */
package com.jalronor.android.service;

import com.jalronor.android.view.player.OverlayPlayerController;
import com.jalronor.android.view.player.PlayerControl;
import com.jalronor.android.view.player.PlayerController;
import com.jalronor.android.view.player.PlayerManager;

final class SelectOption1Command implements Runnable {
    final ExternalServiceBinder owner;

    SelectOption1Command(ExternalServiceBinder owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PlayerManager pm = PlayerManager.getInstance();
        if ((pm != null) && (!pm.isDestroyed())) {
            final PlayerControl controller = pm.getPlayerCallback();
            if (controller != null) {
                if (controller instanceof PlayerController) {
                    ((PlayerController) controller).seekTo3(1);
                } else if (controller instanceof OverlayPlayerController) {
                    ((OverlayPlayerController) controller).seekTo2(1);
                }
            }
        }
    }
}
