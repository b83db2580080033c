/*
 * Runnable that, when run, writes one web play history row from a WebVideoPlayItem's fields.
 */
package com.jalronor.android.view.player;

import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideoPlayItem;

/** Inserts the web video play history for an item. */
final class WebHistoryInsertTask implements Runnable {
    final PlayerManager player;
    final WebVideoPlayItem item;

    WebHistoryInsertTask(PlayerManager player, WebVideoPlayItem item) {
        this.player = player;
        this.item = item;
    }

    @Override
    public void run() {
        // Unlike WebVideoHistoryTask and WebVideoInfoCallback, this passes the item's real
        // duration instead of 0.
        WebPlayHistory.insertHistory(item.videoId, item.videoPath, item.position,
                item.duration, item.collectionId, item.episode, item.episodeId,
                item.episodeTitle, item.episodeDesc);
    }
}
