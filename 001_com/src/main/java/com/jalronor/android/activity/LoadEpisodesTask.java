/*
 * Asks WebVideoContext.shareInstance for the episode list of one collection. The
 * EpisodeLoadListener it passes keeps this task, so the callback can reach the activity, info and
 * collection.
 */
package com.jalronor.android.activity;

import com.jalronor.android.model.WebVideoCollection;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.model.WebVideoInfo;

final class LoadEpisodesTask implements Runnable {
    final WebVideoActivity activity;
    /**
     * May be null; EpisodeLoadListener then skips both the video-id check and the navigation
     * update.
     */
    final WebVideoInfo info;
    final WebVideoCollection collection;

    LoadEpisodesTask(WebVideoActivity activity, WebVideoInfo info, WebVideoCollection collection) {
        this.activity = activity;
        this.info = info;
        this.collection = collection;
    }

    @Override
    public final void run() {
        WebVideoContext.shareInstance.getEpisodeList(
            info,
            collection,
            new EpisodeLoadListener(this),
            true
        );
    }
}
