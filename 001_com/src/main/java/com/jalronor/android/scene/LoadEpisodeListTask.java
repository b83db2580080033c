/*
 * Switches the current video's info to the chosen navigation entry, then requests that
 * collection's episode list on a worker thread started for type 12 events. The reply goes to
 * EpisodeListLoadListener together with the source list url, which the listener uses as its cache
 * key.
 */
package com.jalronor.android.scene;

import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoCollection;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.model.WebVideoInfo;

final class LoadEpisodeListTask implements Runnable {
    final WebVideoScene owner;
    final WebVideo video;
    final int navId;
    final long startTime;
    final int arg1;
    final int arg2;
    final int arg3;

    LoadEpisodeListTask(WebVideoScene scene, WebVideo webVideo, int nav, long startTime, int arg1, int arg2, int arg3) {
        this.owner = scene;
        this.video = webVideo;
        this.navId = nav;
        this.startTime = startTime;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final void run() {
        WebVideoInfo videoInfo = video.getVideoInfo();
        // The nav is set before the collection is read, so the lookup that follows sees the nav
        // chosen by the event.
        videoInfo.setCurrentNavById(navId);
        WebVideoCollection videoCollection = videoInfo.getWebVideoCollection();
        // If no collection is found, no request is made and no listener callback follows, so
        // nothing is played.
        if(videoCollection != null) {
            String url = AppConfig.getSourceListUrl(videoCollection.getCollectionId());
            WebVideoContext.shareInstance.getEpisodeList(videoInfo, videoCollection, new EpisodeListLoadListener(this, videoInfo, url), !owner.noCache);
        }
    }
}
