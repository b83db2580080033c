/*
 * Runnable that picks a site name from the current play item and sends it to the player as item
 * action 1039. It does nothing when there is no play item or when the item is neither a
 * WebVideoPlayItem nor a ParsePlayItem.
 */
package com.jalronor.android;

import com.jalronor.android.model.ParsePlayItem;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.WebVideoPlayItem;
import com.jalronor.android.view.player.PlayerHost2;

import java.util.List;

final class SiteNameSelectTask implements Runnable {
    final PlayerHost2 player;
    final int siteIndex;

    SiteNameSelectTask(PlayerHost2 player, int i) {
        this.player = player;
        this.siteIndex = i;
    }

    @Override
    public final void run() {
        PlayItem currentPlayItem = this.player.getPlayItem();
        if (currentPlayItem == null) {
            return;
        }
        if ((currentPlayItem instanceof WebVideoPlayItem)
                || (currentPlayItem instanceof ParsePlayItem)) {
            List siteNameArray;
            if (currentPlayItem instanceof WebVideoPlayItem) {
                siteNameArray = ((WebVideoPlayItem) currentPlayItem).getSiteNameArray();
            } else {
                siteNameArray = ((ParsePlayItem) currentPlayItem).getSiteNameArray();
            }
            String[] siteNames = (String[]) siteNameArray.toArray(new String[0]);
            // An index at or past the end falls back to the first name; for example, index 5 with
            // three names selects siteNames[0].
            int siteIndex = 0;
            if (this.siteIndex < siteNames.length) {
                siteIndex = this.siteIndex;
            }
            String siteName = siteNames[siteIndex];
            this.player.onItemAction(1039,
                    siteName);
        }
    }
}
