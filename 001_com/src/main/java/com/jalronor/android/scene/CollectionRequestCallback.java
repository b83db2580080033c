/*
 * Receives the reply to a LoadCollectionTask request and plays the collection data through the
 * owning scene. The success and error paths both read the cached response stored under the request
 * url and pass it to playWebVideo. They differ only in the error flag and the error code.
 */
package com.jalronor.android.scene;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;

final class CollectionRequestCallback implements AsyncRequest {
    final LoadCollectionTask task;
    final String url;

    CollectionRequestCallback(LoadCollectionTask task, String url) {
        this.task = task;
        this.url = url;
    }

    @Override
    public final void RequestComplete(Object tag, Object result) {
        // A reply is ignored if it arrives after rootActivity is gone, or if its Integer tag no
        // longer equals the scene's videoId. This keeps a late reply for a video the page has
        // already left from playing.
        if (task.owner.rootActivity != null && ((Integer) tag).intValue() == task.owner.videoId) {
            String data = CacheManager.readCache(url, CacheType.WebVideoData, false);
            if(data == null)
                data = "";
            task.owner.playWebVideo(url, task.startTime, task.arg1, task.arg2, task.mode, data, false, false, 0);
        }
    }

    @Override
    public final void RequestError(Object tag, int code, String message) {
        if (task.owner.rootActivity != null && ((Integer) tag).intValue() == task.owner.videoId) {
            String data = CacheManager.readCache(url, CacheType.WebVideoData, false);
            if(data == null)
                data = "";
            // On error the cache may still hold an earlier response, so that data is played with
            // the error flag set and the request's code passed along.
            task.owner.playWebVideo(url, task.startTime, task.arg1, task.arg2, task.mode, data, false, true, code);
        }
    }
}
