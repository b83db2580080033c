/*
 * Turns an index into the value sent with action code 1009 to the PlayerController.
 */
package com.jalronor.android.service;

import com.jalronor.android.view.player.PlayerControl;
import com.jalronor.android.view.player.PlayerController;
import com.jalronor.android.view.player.PlayerManager;

final class SetPlaybackModeCommand implements Runnable {
    final ExternalServiceBinder owner;

    final int index;

    SetPlaybackModeCommand(ExternalServiceBinder owner, int idx) {
        this.owner = owner;
        index = idx;
    }

    @Override
    public final void run() {
        PlayerManager pm = PlayerManager.getInstance();
        if ((pm != null) && (!pm.isDestroyed())) {
            final PlayerControl controller = pm.getPlayerCallback();
            if ((controller != null) && (controller instanceof PlayerController)) {
                // This is a lookup table, not an identity mapping. Index 0 sends 1, index 1 sends
                // 3 and index 2 sends 2; an index below 0 or above 2 sends nothing.
                int[] tempParams = {1, 3, 2};
                if ((index >= 0) && (index < tempParams.length)) {
                    ((PlayerController) controller).onItemAction(1009, tempParams[index]);
                }
            }
        }
    }
}
