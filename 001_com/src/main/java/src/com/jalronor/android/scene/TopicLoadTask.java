/*
 * Thread started by TopicContentScene that picks a request by mode. Mode 1 loads the topic's video
 * item list into TopicItemsCallback; any other value loads topic navigation into
 * TopicDetailCallback.
 */
package com.jalronor.android.scene;

import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;

// Loads data for a topic (fetches list or detail based on mode)
final class TopicLoadTask extends Thread
{
    final TopicContentScene owner;
    final int mode;
    final long timestamp;
    final int index;
    final int count;
    final int pageType;

    TopicLoadTask(TopicContentScene owner, int mode, long timestamp, int index, int count, int pageType)
    {
        this.owner = owner;
        this.mode = mode;
        this.timestamp = timestamp;
        this.index = index;
        this.count = count;
        this.pageType = pageType;
    }

    @Override
    public final void run()
    {
        // Skips loading once the scene has no root activity.
        if (this.owner.rootActivity != null) {
            if (this.mode == 1) {
                String url = AppConfig.getTopicVideoUrl(this.owner.topicId);
                WebDataApi.loadTopicsItemList(url, new TopicItemsCallback(this, url), 0, true);
            } else {
                // The navigation URL takes the topic id, with 0 as the second argument.
                String url = AppConfig.getTvTopicNavUrl(this.owner.topicId, 0);
                WebDataApi.loadTopicNav(url, new TopicDetailCallback(this, url), 0);
            }
        }
    }
}
