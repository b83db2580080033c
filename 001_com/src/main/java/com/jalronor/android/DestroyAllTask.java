/*
 * Tears down app-wide state when the context goes empty: it resets the player launcher, clears the
 * URL parser cache, releases both image loaders, records app exit, then logs one info message.
 */
package com.jalronor.android;

import com.belnovio.android.util.ImageLoader;
import com.belnovio.android.util.ImageLoader2;
import com.belnovio.android.util.VideoUrlParser;

final class DestroyAllTask implements Runnable {
    final AppContentProvider owner;

    DestroyAllTask(AppContentProvider owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PlayerLauncher.getInstance().reset();
        VideoUrlParser.clearCache();
        ImageLoader.releaseInstance();
        ImageLoader2.release();
        AppTracker.onAppExit();
        MoliLogHelper.sendInfo("destory all instances");
    }
}
