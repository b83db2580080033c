/*
 * Starts loading a topic. If the activity is still alive, it shows the loading indicator and hands
 * a TopicRetryRunnable to Utility.runInBackground, which repeats the destroyed check before
 * fetching.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;

/** 加载影片信息 */
final class TopicLoadRunnable implements Runnable
{
    TopicLoadRunnable(FlipTopicActivity activity, int topicId)
    {
        this.activity = activity;
        this.topicId = topicId;
    }
    
    @Override
    public final void run()
    {
        if (activity.isDestroyed() == false)
        {
            activity.showLoadingSafely();
            Utility.runInBackground(new TopicRetryRunnable(this));
        }
    }
    
    /** 当前FlipTopicActivity实例 */
    final FlipTopicActivity activity;
    /** 专题ID */
    final int topicId;
}
