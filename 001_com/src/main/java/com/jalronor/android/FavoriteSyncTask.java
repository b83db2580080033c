/*
 * Fetches favorite updates for every stored web video id, at most once per configured interval,
 * and hands the result to FavoriteSyncCallback, which records the sync time.
 */
package com.jalronor.android;

import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoContext;

import java.util.ArrayList;

final class FavoriteSyncTask implements Runnable {
    final ThumbnailWorkerManager owner;
    final WebVideoContext context;

    FavoriteSyncTask(ThumbnailWorkerManager owner, WebVideoContext context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        // Holds the next allowed sync time in seconds: the last sync plus the interval, which
        // defaults to 86400 (one day). Example: a last sync at 1000 gives 87400, so the sync runs
        // only once now passes that.
        int interval = AppConfig.getConfigInt("myfavorite_get_lasttime", 0)
                + AppConfig.getConfigInt("myfavorite_get_interval", 86400);
        long now = System.currentTimeMillis() / 1000;
        if (interval >= now || context == null) {
            return;
        }
        ArrayList<Integer> ids = WebVideo.getAllWebVideoIds();
        // A null or empty id list skips the request, so no sync time is recorded and the next run
        // checks again.
        if (ids == null || ids.size() == 0) {
            return;
        }
        Integer[] arr = ids.toArray(new Integer[0]);
        context.getUpgradeAttentionAndRecentlyVideoList(arr, new FavoriteSyncCallback(this), null);
    }
}
