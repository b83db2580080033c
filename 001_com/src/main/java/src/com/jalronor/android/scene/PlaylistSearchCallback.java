/*
 * Completes a playlist search request by passing the cached reply for the search URL to the owning
 * scene. The reply is tagged with the task's timestamp, index, count and page type.
 */
package com.jalronor.android.scene;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;

// Callback for playlist search request
final class PlaylistSearchCallback implements AsyncRequest
{
    final PlaylistSearchTask task;
    final String url;

    PlaylistSearchCallback(PlaylistSearchTask task, String url)
    {
        this.task = task;
        this.url = url;
    }

    @Override
    public final void RequestComplete(Object sender, Object result)
    {
        // The result is ignored; no cache entry gives an empty string.
        String cachedData = CacheManager.readCache(url, CacheType.WebVideoData, false);
        task.owner.playWebVideo(url, task.timestamp, task.index, task.count, task.pageType, cachedData != null ? cachedData : "", false, false, 0);
    }

    @Override
    public final void RequestError(Object sender, int errorCode, String errorMsg)
    {
        String cachedData = CacheManager.readCache(url, CacheType.WebVideoData, false);
        // Error path: error flag true, with the request's error code.
        task.owner.playWebVideo(url, task.timestamp, task.index, task.count, task.pageType, cachedData != null ? cachedData : "", false, true, errorCode);
    }
}
