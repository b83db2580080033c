/*
 * Background step of topic loading. Unless the activity was destroyed after the load was queued,
 * it asks WebDataApi to fetch the topic's playlist from its AppConfig URL and passes the activity
 * along.
 */
package com.jalronor.android.activity;

import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;

/** 异步加载专题影片的task */
final class TopicRetryRunnable implements Runnable
{
    TopicRetryRunnable(TopicLoadRunnable loadRunnable)
    {
        this.loadRunnable = loadRunnable;
    }

    @Override
    public final void run()
    {
        if (loadRunnable.activity.isDestroyed() == false)
        {
            WebDataApi.loadWebVideoPlayList(AppConfig.getTopicVideoUrl(loadRunnable.topicId), loadRunnable.activity, Integer.valueOf(1000));
        }
    }
    
    /** 加载影片信息 */
    final TopicLoadRunnable loadRunnable;
}
