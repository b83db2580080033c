/*
 * Listens for the result of the favorites sync. On success it stores the current Unix time in
 * seconds as "myfavorite_get_lasttime", which FavoriteSyncTask adds to the interval. Errors store
 * nothing, so the next run tries again.
 */
package com.jalronor.android;

import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.WebVideoContext;

final class FavoriteSyncCallback implements WebVideoContext.OnLoadContextListener {
    final FavoriteSyncTask owner;

    FavoriteSyncCallback(FavoriteSyncTask task) {
        this.owner = task;
    }

    @Override
    public final void OnLoadError(int code, String message) {
    }

    @Override
    public final void OnLoadSuccess(Object result) {
        long currentTime = System.currentTimeMillis() / 1000;
        String timeStr = String.valueOf(currentTime);
        AppConfig.setConfig("myfavorite_get_lasttime", timeStr);
    }
}
