/*
 * Jumps the player to a playlist index. The action code depends on the playlist type: 1012 for a
 * PlayList and 1041 for a WebVideoPlayList, each sent with the index. Other provider types send
 * nothing.
 */
package com.jalronor.android.service;

import com.jalronor.android.model.PlayList;
import com.jalronor.android.model.PlayListProvider;
import com.jalronor.android.model.WebVideoPlayList;
import com.jalronor.android.view.player.PlayerControl;
import com.jalronor.android.view.player.PlayerController;
import com.jalronor.android.view.player.PlayerManager;

final class SelectPlayListIndexCommand implements Runnable {
    final ExternalServiceBinder owner;

    final int index;

    SelectPlayListIndexCommand(ExternalServiceBinder owner, int idx) {
        this.owner = owner;
        index = idx;
    }

    @Override
    public final void run() {
        PlayerManager pm = PlayerManager.getInstance();
        if ((pm != null) && (!pm.isDestroyed())) {
            final PlayListProvider provider = pm.getPlayList2();
            // A playlist with zero or one entry is ignored, because getPlayCount must be above 1.
            if ((provider != null) && (provider.getPlayCount() > 1)) {
                final PlayerControl controller = pm.getPlayerCallback();
                // Negative indexes are dropped here. No upper bound is checked before the index is
                // passed on.
                if ((controller != null) && (controller instanceof PlayerController) && (index >= 0)) {
                    if (provider instanceof PlayList) {
                        ((PlayerController) controller).onItemAction(1012, index);
                    } else if (provider instanceof WebVideoPlayList) {
                        ((PlayerController) controller).onItemAction(1041, index);
                    }
                }
            }
        }
    }
}
