/*
 * Retries loading the activity's web video, using whatever webVideoId holds at the moment it runs.
 */
package com.jalronor.android.activity;

final class RetryWebVideoRunnable implements Runnable{
	final WebVideoActivity activity;

	RetryWebVideoRunnable(WebVideoActivity webvideoactivity){
		super();
		activity = webvideoactivity;
	}

	@Override
	public final void run(){
		activity.loadWebVideo(activity.webVideoId);
	}
}
