/*
 * Start-up sequence for the player activity. It initializes the web video database, prepares the
 * app, and refreshes network status and settings. It then syncs favorites into the shared video
 * context when the activity has a context holder, and starts live channel loading in the
 * background.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.library.WebVideoDatabase;
import com.jalronor.android.model.WebVideoContext;

final class MReliPlayerInitRunnable implements Runnable {
	private final MReliPlayerActivity activity;
    MReliPlayerInitRunnable(MReliPlayerActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void run() {
        WebVideoDatabase.init();
        AppStartupHelper.prepareApp();
        AppStartupHelper.refreshNetworkStatus();
        AppConfig.refreshSettings();
        if(this.activity.videoContextHolder != null) {
            this.activity.videoContextHolder.syncFavorites(WebVideoContext.shareInstance);
        }
        Utility.runInBackgroundAsync(new LiveChannelPreloader(this));
        AppStartupHelper.getScreenShortSide();
        CacheManager.getCacheFilePath("test", CacheType.Image);
        // Runs before refreshIpInfo, so the activity is told init is finished while the IP info
        // refresh is still to come.
        this.activity.onInitFinished();
        AppConfig.refreshIpInfo();
    }
}
