/*
 * Runnable that tells observers of notify_webvideoplayposition_changed the item's episode number
 * and the given position.
 */
package com.jalronor.android.view.player;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.model.WebVideoPlayItem;

/** Posts the current web video play position to observers. */
final class WebVideoPositionNotifier implements Runnable {
    final PlayerManager player;
    final WebVideoPlayItem item;
    final int position;

    WebVideoPositionNotifier(PlayerManager player, WebVideoPlayItem item, int position) {
        this.player = player;
        this.item = item;
        this.position = position;
    }

    @Override
    public void run() {
        // The position is fixed at construction, so a later position is not picked up.
        ObserverManager.getInstance().notify(
                "notify_webvideoplayposition_changed",
                item.episode, position);
    }
}
