/*
 * Completes a topic detail request. If the scene still has a root activity, a Topic result
 * supplies the scene's topicItems, and the cached reply for the URL is passed to playWebVideo.
 */
package com.jalronor.android.scene;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;
import com.jalronor.android.model.Topic;

// Callback for topic detail request
final class TopicDetailCallback implements AsyncRequest
{
    final TopicLoadTask task;
    final String url;

    TopicDetailCallback(TopicLoadTask task, String url)
    {
        this.task = task;
        this.url = url;
    }

    @Override
    public final void RequestComplete(Object sender, Object result)
    {
        // With no root activity, nothing is stored or reported.
        if (this.task.owner.rootActivity != null) {
            // Any other result leaves the current topicItems in place; playWebVideo is still
            // called.
            if (result != null && result instanceof Topic) {
                this.task.owner.topicItems = ((Topic) result).topicItems;
            }
            String cachedData = CacheManager.readCache(url, CacheType.WebVideoData, false);
            task.owner.playWebVideo(url, task.timestamp, task.index, task.count, task.pageType, cachedData != null ? cachedData : "", false, false, 0);
        }
    }

    @Override
    public final void RequestError(Object sender, int errorCode, String errorMsg)
    {
        String cachedData = CacheManager.readCache(url, CacheType.WebVideoData, false);
        // Unlike the success path, the error path does not check the root activity.
        task.owner.playWebVideo(url, task.timestamp, task.index, task.count, task.pageType, cachedData != null ? cachedData : "", false, true, errorCode);
    }
}
