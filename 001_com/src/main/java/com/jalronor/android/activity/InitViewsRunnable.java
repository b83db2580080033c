/*
 * Sets up the info activity once its video id is known. It subscribes the activity to view clicks,
 * binds the related view and play button, reads the launch extras, then builds the video views.
 */
package com.jalronor.android.activity;

import android.content.Intent;
import android.widget.Button;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.R;
import com.jalronor.android.view.WebVideoRelatedView;

final class InitViewsRunnable implements Runnable{
	final WebVideoInfoActivity activity;

	InitViewsRunnable(WebVideoInfoActivity webvideoinfoactivity)
	{
		super();
		activity = webvideoinfoactivity;
	}

	@Override
	public final void run()
	{
		// An id of zero or below leaves everything unset, including the observer registration.
		if(activity.videoId <= 0)
		{
			return;
		}
		ObserverManager.getInstance().addObserver("notify_webvideoview_click", activity);
		activity.relatedView = (WebVideoRelatedView)activity.findViewById(R.integer.info_relatedview);
		activity.playButton = (Button)activity.findViewById(R.integer.info_play);
		Intent intent = activity.getIntent();
		// The "arg" label stays in pendingLabel until VideoInfoLoadListener acts on it after a
		// successful load.
		if(intent.hasExtra("arg"))
			activity.pendingLabel = intent.getStringExtra("arg");
		// Only the presence of "fromusercmd" matters; its value is not read.
		if(intent.hasExtra("fromusercmd"))
			WebVideoInfoActivity.markDataLoaded(activity);
		WebVideoInfoActivity.setupVideoViews(activity, activity.videoId);
	}
}
