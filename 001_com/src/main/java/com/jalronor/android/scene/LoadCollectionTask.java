/*
 * Requests the related-video list for the scene's current video on a worker thread started by
 * WebVideoScene, and routes the reply to CollectionRequestCallback.
 */
package com.jalronor.android.scene;

import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;

final class LoadCollectionTask implements Runnable {
    final WebVideoScene owner;
    final int mode;
    final long startTime;
    final int arg1;
    final int arg2;

    LoadCollectionTask(WebVideoScene scene, int arg3, long startTime, int arg1, int arg2) {
        this.owner = scene;
        this.mode = arg3;
        this.startTime = startTime;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        String url = "";
        // Mode 11 passes 6 and mode 13 passes 100 to getMoreVideoUrl; any other mode leaves the
        // url empty.
        if (mode == 11)
            url = AppConfig.getMoreVideoUrl(owner.videoId, 6);
        else if (mode == 13)
            url = AppConfig.getMoreVideoUrl(owner.videoId, 100);
        // The scene's videoId goes with the request, and the inverted noCache flag tells the
        // loader whether to use the cache.
        WebDataApi.loadWebVideo(url, new CollectionRequestCallback(this, url), owner.videoId, !owner.noCache);
    }
}
