/*
 * Handles a click in the tag result list by loading the chosen WebVideoPlayList into the activity
 * and closing the result panel.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalronor.android.model.WebVideoPlayList;

/** 结果列表项被点击，加载对应的播放列表并隐藏标签结果面板 */
final class TopicPlayListClickListener implements AdapterView.OnItemClickListener
{
    TopicPlayListClickListener(FlipTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> a, View v, int position, long id)
    {
        // Items of any other type, or null, are ignored and leave the panel open.
        if (activity.tagResultList.getItem(position) != null && activity.tagResultList.getItem(position) instanceof WebVideoPlayList)
        {
            WebVideoPlayList value = (WebVideoPlayList) activity.tagResultList.getItem(position);
            int webVideoId = value.getId();
            // A non-positive id skips the load, but the panel still closes.
            if (webVideoId > 0)
            {
                activity.loadPlayList(webVideoId);
            }
            activity.tagResultPanel.setVisibility(View.GONE);
        }
    }

    /** 当前FlipTopicActivity实例 */
    final FlipTopicActivity activity;
}
