/*
 * Binds a loaded WebVideoPlayList to the FlipTopicActivity's views: the title, the description,
 * the author and tag tab lists, the favorite state, the watch history and per-tag episode groups.
 * It writes its results into shared activity fields (historyList, tagResults, historyItems,
 * searchCache, webPlayList, playList), which the click listeners read later. When tag groups
 * exist, it hands itself to a PlayListSelectionListener and a posted SortTabListPostRunnable so
 * they can reach the activity.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.model.MyFavorite;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.model.VideoDataType;
import com.jalronor.android.model.VodPlayListHistory;
import com.jalronor.android.model.WebVideoPlayList;

import java.util.ArrayList;

/** 将专题playList绑定到界面 */
final class PlayListBindRunnable implements Runnable
{
    PlayListBindRunnable(FlipTopicActivity activity, WebVideoPlayList playList)
    {
        this.activity = activity;
        this.playList = playList;
    }
    
    @Override
    public final void run()
    {
        // If any of these views is missing, the whole bind is abandoned before anything is shown.
        // A null playList also ends the bind.
        if (activity.topicList == null
                || activity.yearText == null
                || activity.descriptionText == null
                || activity.castText == null
                || activity.rootLayout == null
                || activity.titleText == null)
        {
            return;
        }

        if (playList == null)
            return;

        activity.rootLayout.setVisibility(View.VISIBLE);
        activity.topicList.setVisibility(View.VISIBLE);
        // Centers backgroundImage horizontally under playButton. For example, a button at left 100
        // with width 200 and an image of width 80 gives a leftMargin of 100 + 100 - 40 = 160.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.backgroundImage.getLayoutParams();
        params.leftMargin = activity.playButton.getLeft() + activity.playButton.getWidth() / 2 - activity.backgroundImage.getWidth() / 2;
        activity.backgroundImage.setLayoutParams(params);
        activity.dismissLoadingDelayed();

        String title = playList.getTitle();
        activity.titleText.setText(title);

        String desc = playList.getDesc();
        // An empty description leaves the previous text in place.
        if (!Utility.stringIsEmpty(desc))
        {
            activity.descriptionText.setText(desc);
        }
        
        String author = playList.getAuthor().trim();
        
        // Authors are split on '/' into a fresh historyList, which feeds tagTabList. yearText is
        // shown only when at least one author exists, and an empty author string gives an empty
        // list.
        activity.historyList = new ArrayList<String>();
        
        if (!Utility.stringIsEmpty(author))
        {
            String[] authors = author.split("/");

            for (String au : authors)
            {
                activity.historyList.add(au);
            }
        }
        activity.tagTabList.setItems(activity.historyList);
        activity.yearText.setVisibility(activity.historyList.size() > 0 ? View.VISIBLE : View.GONE);
        
        // Tags follow the same '/' split into a fresh tagResults, which feeds authorTabList and
        // toggles castText.
        String tags = playList.getTags().trim();
        activity.tagResults = new ArrayList<String>();
        if (!Utility.stringIsEmpty(tags))
        {
            String[] tagArray = tags.split("/");

            for (String tag : tagArray)
            {
                activity.tagResults.add(tag);
            }
        }
        activity.authorTabList.setItems(activity.tagResults);
        activity.castText.setVisibility(activity.tagResults.size() > 0 ? View.VISIBLE : View.GONE);
        
        if (null != playList)
        	activity.webPlayList = playList;
        
        // If the list is already a favorite, the button offers to cancel the favorite and
        // pendingFocusReset is raised.
        if (MyFavorite.getFavoriteByWebVideoId(activity.webPlayList.getId(), VideoDataType.VodPlayList) != null)
        {
            activity.tagInfoButton.setTitle(R.string.video_specialtopicinfo_cancelfavorite);
            activity.pendingFocusReset = true;
        }

        // A null history becomes an empty list, so topicList.setPlayList below gets a non-null
        // list.
        activity.historyRecords = VodPlayListHistory.getHistoryList(activity.playList.getId());
        if (activity.historyRecords == null)
        {
            activity.historyRecords = new ArrayList<>();
        }

        // 按分类标签把剧集分组
        activity.historyItems = activity.playList.getTabTags();
        String allTag = activity.getString(R.string.all);
        if (activity.historyItems.contains(allTag))
        {
            activity.searchCache.put(allTag, activity.playList);
        }
        // Each episode joins the group of every one of its tags that is a tab tag. An existing
        // searchCache entry is appended to; otherwise a new list is created with webPlayList's id
        // and the title "tag-title". For example, episodes tagged [A] and [A, B] put both episodes
        // under A and the second one under B.
        for (int i = 0; i < activity.playList.getPlayListCount(); ++i)
        {
            PlayList pl = activity.playList.getPlayList(i);
            ArrayList<String> tags_array = pl.tags;
            if (tags_array.size() > 0)
            {
                for (String tag : tags_array)
                {
                    if (activity.historyItems.contains(tag))
                    {
                        if (activity.searchCache.containsKey(tag))
                        {
                            ((WebVideoPlayList) activity.searchCache.get(tag)).addPlayList(pl);
                        }
                        else
                        {
                            WebVideoPlayList pl_tag = new WebVideoPlayList();
                            pl_tag.setId(activity.webPlayList.getId());
                            pl_tag.setTitle(tag + "-" + activity.playList.getTitle());
                            pl_tag.addPlayList(pl);
                            activity.searchCache.put(tag, pl_tag);
                        }
                    }
                }
            }
        }

        // Keeps only the tab tags that ended up with a group, in their original order. For
        // example, tab tags [all, A, C] with no episode under C become [all, A].
        ArrayList<String> tagArray = new ArrayList<String>();
        for (String tag : activity.historyItems)
        {
            if (activity.searchCache.containsKey(tag))
            {
                tagArray.add(tag);
            }
        }
        activity.historyItems.clear();
        activity.historyItems.addAll(tagArray);

        // With groups, the sort tabs appear and topBar's top margin is topbar_height. Without
        // groups, the tabs are cleared and hidden, and topBar uses sub_topbar_padding.
        if (activity.historyItems.size() > 0)
        {
            activity.sortTabList.setVisibility(View.VISIBLE);
            activity.sortTabList.setItems(activity.historyItems);

            params = (RelativeLayout.LayoutParams) activity.topBar.getLayoutParams();
            params.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.topbar_height);
            activity.topBar.setLayoutParams(params);
            activity.sortTabList.setOnItemSelectedListener(new PlayListSelectionListener(this));

            // View.post queues this on the UI thread, so it runs after the current work, including
            // the setItems above.
            activity.sortTabList.post(new SortTabListPostRunnable(this));
        }
        else
        {
            activity.sortTabList.setItems((ArrayList<String>) null);
            activity.sortTabList.setVisibility(View.GONE);
            params = (RelativeLayout.LayoutParams) activity.topBar.getLayoutParams();
            params.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.sub_topbar_padding);
            activity.topBar.setLayoutParams(params);
        }
        activity.topicList.setPlayList(playList, activity.historyRecords);
        activity.playList = playList;
        activity.loadImage(playList.getThumbnail(), activity.coverImage);

        // Tab setup and the optional player display come last, after playList has been stored.
        activity.initTopicTabDelayed();
        if (activity.overlayEnabled)
        {
            activity.showPlayer();
        }
    }

    final FlipTopicActivity activity;
    /**
     * The list to bind. It becomes both activity.webPlayList and activity.playList.
     */
    final WebVideoPlayList playList;
}
