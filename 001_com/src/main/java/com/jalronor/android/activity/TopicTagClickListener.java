/*
 * Tag version of the author click handler: it pauses the player and shows the result panel. It
 * then lists the clicked tag first, then the other tags, then the authors, in tabList.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalronor.android.view.player.PlayerManager;

import java.util.ArrayList;

/** 标签被点击，显示相关标签的结果列表 */
final class TopicTagClickListener implements AdapterView.OnItemClickListener
{
    TopicTagClickListener(FlipTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> a, View v, int position, long id)
    {
        if (activity.tagResults != null)
        {
            // position is used directly as an index into tagResults, so the clicked adapter must
            // list tags in the same order.
            String str = activity.tagResults.get(position);
            if (PlayerManager.getInstance() != null)
            {
                PlayerManager.getInstance().setPausedState(true);
            }
            if (activity.tagResultPanel != null && activity.tagResultPanel.getVisibility() != View.VISIBLE)
            {
                activity.tagResultPanel.setVisibility(View.VISIBLE);
            }
            activity.removeTagResultDelayed();
            activity.resetHideTimerDelayed();
            // For example, tags [x, y] and authors [A], with y clicked, give [y, x, A]. tabList
            // then gets this list with 0 and takes focus.
            ArrayList<String> tabList = new ArrayList<String>(activity.tagResults);
            if (tabList.contains(str))
            {
                tabList.remove(str);
                tabList.add(0, str);
                if (activity.historyList != null)
                {
                    tabList.addAll(activity.historyList);
                }
            }
            activity.tabList.setItems(tabList, 0);
            activity.tabList.requestFocus();
            activity.currentKeyword = str;
            activity.topBarExpanded = true;
            activity.tagResultTitle.setText(str);
        }
    }

    /** 当前FlipTopicActivity实例 */
    final FlipTopicActivity activity;
}
