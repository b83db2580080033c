/*
 * Completes a topic item list request. An ArrayList result replaces the scene's topicItems, then
 * the cached reply for the URL goes to playWebVideo with the task's timestamp, index, count and
 * page type.
 */
package com.jalronor.android.scene;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;

import java.util.ArrayList;

// Callback for topic items list request (mode == 1)
final class TopicItemsCallback implements AsyncRequest
{
    final TopicLoadTask task;
    final String url;

    TopicItemsCallback(TopicLoadTask task, String url)
    {
        this.task = task;
        this.url = url;
    }

    @Override
    public final void RequestComplete(Object sender, Object result)
    {
        // Both steps are skipped once the scene has no root activity.
        if (this.task.owner.rootActivity != null) {
            if (result != null && result instanceof ArrayList) {
                // The list is stored as the same object, not copied; handleKeyEvent indexes into
                // it.
                this.task.owner.topicItems = (ArrayList) result;
            }
            String cachedData = CacheManager.readCache(url, CacheType.WebVideoData, false);
            task.owner.playWebVideo(url, task.timestamp, task.index, task.count, task.pageType, cachedData != null ? cachedData : "", false, false, 0);
        }
    }

    @Override
    public final void RequestError(Object sender, int errorCode, String errorMsg)
    {
        String cachedData = CacheManager.readCache(url, CacheType.WebVideoData, false);
        // Error path: error flag true with the error code, and no root activity check.
        task.owner.playWebVideo(url, task.timestamp, task.index, task.count, task.pageType, cachedData != null ? cachedData : "", false, true, errorCode);
    }
}
