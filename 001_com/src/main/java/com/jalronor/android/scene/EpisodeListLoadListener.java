/*
 * Receives the result of LoadEpisodeListTask's episode-list request and plays the cached source
 * list through the owning scene. The success and error paths both read the cache stored under the
 * source list url. The error path also sets the error flag and passes the code.
 */
package com.jalronor.android.scene;

import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.model.WebVideoInfo;

final class EpisodeListLoadListener implements WebVideoContext.OnLoadContextListener {
    final LoadEpisodeListTask task;
    final WebVideoInfo info;
    final String url;

    EpisodeListLoadListener(LoadEpisodeListTask task, WebVideoInfo webVideoInfo, String url) {
        this.task = task;
        this.info = webVideoInfo;
        this.url = url;
    }

    @Override
    public final void OnLoadError(int errorCode, String msg) {
        // A null info always passes this check; otherwise a reply for a video other than the
        // scene's current videoId is dropped.
        if(info == null || info.id == task.owner.videoId) {
            String data = CacheManager.readCache(url, CacheType.WebVideoData, false);
            // A cache miss becomes an empty string, so playWebVideo never receives null here.
            if(data == null)
                data = "";
            task.owner.playWebVideo(url, task.startTime, task.arg1, task.arg2, task.arg3, data, false, true, errorCode);
        }
    }

    @Override
    public final void OnLoadSuccess(Object object) {
        if(info == null || info.id == task.owner.videoId) {
            String data = CacheManager.readCache(url, CacheType.WebVideoData, false);
            if(data == null)
                data = "";
            task.owner.playWebVideo(url, task.startTime, task.arg1, task.arg2, task.arg3, data, false, false, 0);
        }
    }
}
