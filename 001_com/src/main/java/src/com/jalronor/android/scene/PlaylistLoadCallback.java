/*
 * Completes a playlist navigation request by reading the cached reply under the request URL and
 * passing it to the owning scene with the task's request fields.
 */
package com.jalronor.android.scene;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;

// Callback for playlist navigation request
final class PlaylistLoadCallback implements AsyncRequest
{
    final PlaylistLoadTask task;
    final String url;

    PlaylistLoadCallback(PlaylistLoadTask task, String url)
    {
        this.task = task;
        this.url = url;
    }

    @Override
    public final void RequestComplete(Object sender, Object result)
    {
        // The result object is not read. A missing cache entry becomes an empty string, so
        // playWebVideo never receives null data from here.
        String cachedData = CacheManager.readCache(url, CacheType.WebVideoData, false);
        this.task.owner.playWebVideo(url, this.task.timestamp, this.task.index, this.task.count, this.task.mode, cachedData != null ? cachedData : "", false, false, 0);
    }

    @Override
    public final void RequestError(Object sender, int errorCode, String errorMsg)
    {
        String cachedData = CacheManager.readCache(url, CacheType.WebVideoData, false);
        // On error the same call is made with the error flag true and the error code, which is 0
        // on success.
        task.owner.playWebVideo(url, task.timestamp, task.index, task.count, task.mode, cachedData != null ? cachedData : "", false, true, errorCode);
    }
}
