/*
 * Chooses a site name for the current item by index and sends that entry to the PlayerController
 * with action code 1039. The list comes from getSiteNameArray on a WebVideoPlayItem or
 * ParsePlayItem. Any other item type leaves the list null, so nothing is sent.
 */
package com.jalronor.android.service;

import com.jalronor.android.model.ParsePlayItem;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.WebVideoPlayItem;
import com.jalronor.android.view.player.PlayerControl;
import com.jalronor.android.view.player.PlayerController;
import com.jalronor.android.view.player.PlayerManager;

import java.util.ArrayList;

final class SelectSiteNameCommand implements Runnable {
    final ExternalServiceBinder owner;

    final int index;

    SelectSiteNameCommand(ExternalServiceBinder owner, int idx) {
        this.owner = owner;
        index = idx;
    }

    @Override
    public final void run() {
        PlayerManager pm = PlayerManager.getInstance();
        if ((pm != null) && (!pm.isDestroyed())) {
            // There is no isPlayerAvailable check; a current item and a PlayerController callback
            // are enough.
            final PlayItem currentItem = PlayerManager.getInstance().getCurrentItem();
            if (currentItem != null) {
                final PlayerControl controller = pm.getPlayerCallback();
                if ((controller != null) && (controller instanceof PlayerController)) {
                    ArrayList siteNameArray = null;
                    if (currentItem instanceof WebVideoPlayItem) {
                        siteNameArray = ((WebVideoPlayItem) currentItem).getSiteNameArray();
                    } else if (currentItem instanceof ParsePlayItem) {
                        siteNameArray = ((ParsePlayItem) currentItem).getSiteNameArray();
                    }
                    // The index must lie in [0, size). With three names, indexes 0 to 2 send a
                    // name, while 3 or -1 are ignored without error.
                    if ((index >= 0) && (siteNameArray != null) && (index < siteNameArray.size())) {
                        ((PlayerController) controller).onItemAction(1039, siteNameArray.get(index));
                    }
                }
            }
        }
    }
}
