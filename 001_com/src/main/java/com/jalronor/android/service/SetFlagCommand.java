/*
 * Turns an index into the value sent with action code 1015 to the PlayerController.
 */
package com.jalronor.android.service;

import com.jalronor.android.view.player.PlayerControl;
import com.jalronor.android.view.player.PlayerController;
import com.jalronor.android.view.player.PlayerManager;

final class SetFlagCommand implements Runnable {
    final ExternalServiceBinder owner;

    final int index;

    SetFlagCommand(ExternalServiceBinder owner, int idx) {
        this.owner = owner;
        index = idx;
    }

    @Override
    public final void run() {
        PlayerManager pm = PlayerManager.getInstance();
        if ((pm != null) && (!pm.isDestroyed())) {
            final PlayerControl controller = pm.getPlayerCallback();
            if ((controller != null) && (controller instanceof PlayerController)) {
                // The index maps through {0, 1}: index 0 sends 0 and index 1 sends 1. Anything
                // outside 0..1 is ignored, so only those two values reach the controller.
                int[] tempParams = {0, 1};
                if ((index >= 0) && (index < tempParams.length)) {
                    ((PlayerController) controller).onItemAction(1015, tempParams[index]);
                }
            }
        }
    }
}
