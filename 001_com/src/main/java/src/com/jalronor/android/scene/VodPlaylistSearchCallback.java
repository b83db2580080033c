/*
 * Completes a VOD search request by passing the cached reply for the search URL to the owning
 * VodPlaylistScene. The reply carries the task's timestamp, index, count and page type.
 */
package com.jalronor.android.scene;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;

// Callback for VOD playlist search request
final class VodPlaylistSearchCallback implements AsyncRequest
{
    final VodPlaylistSearchTask task;
    final String url;

    VodPlaylistSearchCallback(VodPlaylistSearchTask task, String url)
    {
        this.task = task;
        this.url = url;
    }

    @Override
    public final void RequestComplete(Object sender, Object result)
    {
        // The result object is ignored; an absent cache entry becomes an empty string.
        String cachedData = CacheManager.readCache(url, CacheType.WebVideoData, false);
        task.owner.playWebVideo(url, task.timestamp, task.index, task.count, task.pageType, cachedData != null ? cachedData : "", false, false, 0);
    }

    @Override
    public final void RequestError(Object sender, int errorCode, String errorMsg)
    {
        String cachedData = CacheManager.readCache(url, CacheType.WebVideoData, false);
        // Error path: error flag true, with the error code.
        task.owner.playWebVideo(url, task.timestamp, task.index, task.count, task.pageType, cachedData != null ? cachedData : "", false, true, errorCode);
    }
}
