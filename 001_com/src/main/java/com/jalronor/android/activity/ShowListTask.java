/*
 * Shows the related-video list in the related grid, creating a WebVideoItemAdapter on first use.
 * It then slides the grid up into place, and ShowListEndListener clears the animation.
 */
package com.jalronor.android.activity;

import android.view.animation.TranslateAnimation;

import com.jalronor.android.adapter.WebVideoItemAdapter;

import java.util.ArrayList;
import java.util.List;

final class ShowListTask implements Runnable{
	final WebVideoActivity activity;
	final List videoList;

	ShowListTask(WebVideoActivity webvideoactivity, List list){
		super();
		activity = webvideoactivity;
		videoList = list;
	}

	@Override
	public final void run(){
		// The loading view is dismissed before the checks, so it goes away even when the grid is
		// null or the activity is destroyed.
		activity.dismissLoadingDelayed();
		if(activity.relatedGridView == null || activity.isActivityDestroyed())
			return;
		if(activity.relatedGridView.getAdapter() == null)
			activity.relatedGridView.setAdapter(new WebVideoItemAdapter(activity.relatedGridView.getViewContext(), activity.relatedGridView.getRowCount(), activity.relatedGridView.getColumnCount()));
		// A copy of the list is handed over, so the grid keeps its own items.
		activity.relatedGridView.setItems(new ArrayList(videoList));
		activity.relatedGridView.setLoading(false);
		TranslateAnimation translateanimation = new TranslateAnimation(0.0F, 0.0F, activity.relatedGridView.getBottom(), 0.0F);
		translateanimation.setAnimationListener(new ShowListEndListener(this));
		translateanimation.setDuration(150L);
		translateanimation.setFillAfter(true);
		activity.relatedGridView.startAnimation(translateanimation);
	}
}
