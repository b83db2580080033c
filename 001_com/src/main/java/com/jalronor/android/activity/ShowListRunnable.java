/*
 * Shows a loaded episode list. It dismisses the loading view, makes sure the grid has an
 * EpisodeListAdapter, fills it with history and items, then slides the grid in.
 * pendingEpisodeIndex picks the direction, and the chosen animation listener clears the animation
 * when it ends.
 */
package com.jalronor.android.activity;

import android.view.animation.TranslateAnimation;

import com.jalronor.android.adapter.EpisodeListAdapter;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideoItem;

import java.util.ArrayList;
import java.util.List;

final class ShowListRunnable implements Runnable{
	final WebVideoActivity activity;
	final ArrayList historyList;
	final WebPlayHistory history;
	final WebVideoItem item;
	final List newList;

	ShowListRunnable(WebVideoActivity webvideoactivity, ArrayList arraylist, WebPlayHistory webplayhistory, WebVideoItem webvideoitem, List list){
		super();
		activity = webvideoactivity;
		historyList = arraylist;
		history = webplayhistory;
		item = webvideoitem;
		newList = list;
	}

	@Override
	public final void run(){
		if(activity.episodeGridView == null || activity.isActivityDestroyed())
			return;
		activity.dismissLoadingDelayed();
		EpisodeListAdapter episodelistadapter = (EpisodeListAdapter)activity.episodeGridView.getAdapter();
		if(episodelistadapter == null) {
			// The adapter is built once, sized to the grid's rows and columns, and reused on later
			// runs.
			episodelistadapter = new EpisodeListAdapter(activity.episodeGridView.getViewContext(), activity.episodeGridView.getRowCount(), activity.episodeGridView.getColumnCount());
			activity.episodeGridView.setAdapter(episodelistadapter);
		}
		episodelistadapter.setData(historyList, history, item, false);
		// Items are copied into a new list, so the grid does not share the caller's list.
		activity.episodeGridView.setItems(new ArrayList(newList));
		activity.episodeGridView.setLoading(false);
		if(activity.pendingEpisodeIndex == 0) {
			// Index 0 slides the grid up from its bottom offset. With getBottom() at 600, the grid
			// starts 600 pixels lower and reaches its place in 150 ms, and fill-after keeps it
			// there.
			TranslateAnimation translateanimation = new TranslateAnimation(0.0F, 0.0F, activity.episodeGridView.getBottom(), 0.0F);
			translateanimation.setAnimationListener(new ShowListAnimationListener(this));
			translateanimation.setDuration(150L);
			translateanimation.setFillAfter(true);
			activity.episodeGridView.startAnimation(translateanimation);
			return;
		}
		if(activity.pendingEpisodeIndex == 1) {
			// Index 1 starts the same distance above and slides down. Any other index shows the
			// list without animation.
			TranslateAnimation translateanimation1 = new TranslateAnimation(0.0F, 0.0F, -activity.episodeGridView.getBottom(), 0.0F);
			translateanimation1.setAnimationListener(new HideListAnimationListener(this));
			translateanimation1.setDuration(150L);
			translateanimation1.setFillAfter(true);
			activity.episodeGridView.startAnimation(translateanimation1);
			return;
		}
	}
}
