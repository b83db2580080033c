package com.jalronor.android.activity;

import com.jalronor.android.model.WebVideoInfo;

/**
 * Posted to the UI thread with the fetched info, which it passes to the activity's showVideoInfo.
 */
final class ApplyVideoInfoRunnable implements Runnable{
	final WebVideoInfoLoadListener listener;
	final WebVideoInfo info;

	ApplyVideoInfoRunnable(WebVideoInfoLoadListener webvideoinfoloadlistener, WebVideoInfo webvideoinfo) {
		super();
		listener = webvideoinfoloadlistener;
		info = webvideoinfo;
	}

	@Override
	public final void run() {
		listener.task.activity.showVideoInfo(info);
	}
}
