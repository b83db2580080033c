/*
 * Completes a star info request by handing cached data back to the owning scene. The task's
 * timestamp, index, count and mode go with it so the scene can match the reply to its request.
 */
package com.jalronor.android.scene;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;

// Callback for star info loading request
final class ItemLoadCallback implements AsyncRequest
{
    final ItemLoadTask task;
    final String url;

    ItemLoadCallback(ItemLoadTask task, String url)
    {
        this.task = task;
        this.url = url;
    }

    @Override
    public final void RequestComplete(Object sender, Object result)
    {
        // The result argument is not used. Data comes from the cache entry stored under url, and
        // no entry yields an empty string.
        String cachedData = CacheManager.readCache(url, CacheType.WebVideoData, false);
        task.owner.playWebVideo(url, task.timestamp, task.index, task.count, task.mode, cachedData != null ? cachedData : "", false, false, 0);
    }

    @Override
    public final void RequestError(Object sender, int errorCode, String errorMsg)
    {
        String cachedData = CacheManager.readCache(url, CacheType.WebVideoData, false);
        // Same call as on success, but the error flag is true and the error code replaces 0.
        task.owner.playWebVideo(url, task.timestamp, task.index, task.count, task.mode, cachedData != null ? cachedData : "", false, true, errorCode);
    }
}
