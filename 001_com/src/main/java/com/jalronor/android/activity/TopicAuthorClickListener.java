/*
 * Handles a click on an author: it pauses the player and shows the tag result panel. It then fills
 * the activity's tabList with the clicked author first, then the other authors, then the tags, and
 * records the author as currentKeyword.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalronor.android.view.player.PlayerManager;

import java.util.ArrayList;

/** 作者被点击，显示相关作者的结果列表 */
final class TopicAuthorClickListener implements AdapterView.OnItemClickListener
{
    TopicAuthorClickListener(FlipTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> a, View v, int position, long id)
    {
        if (activity.historyList != null)
        {
            // position is used directly as an index into historyList, so the clicked adapter must
            // list authors in historyList's order.
            String str = activity.historyList.get(position);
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
            // For example, authors [A, B, C] and tags [x], with B clicked, give [B, A, C, x].
            // remove drops only the first copy, so a duplicated author keeps its later copy.
            ArrayList<String> tabList = new ArrayList<String>(activity.historyList);
            if (tabList.contains(str))
            {
                tabList.remove(str);
                tabList.add(0, str);
                if (activity.tagResults != null)
                {
                    tabList.addAll(activity.tagResults);
                }
            }
            activity.tabList.setItems(tabList, 0);
            activity.tabList.requestFocus();
            activity.currentKeyword = str;
            // The author path sets topBarExpanded to false, while the tag path sets it to true.
            activity.topBarExpanded = false;
            activity.tagResultTitle.setText(str);
        }
    }

    /** 当前FlipTopicActivity实例 */
    final FlipTopicActivity activity;
}
