/*
 * Reloads the activity's web video, reading webVideoId when it runs rather than when it is
 * created.
 */
package com.jalronor.android.activity;

final class ReloadWebVideoRunnable implements Runnable{
	final WebVideoActivity activity;

	ReloadWebVideoRunnable(WebVideoActivity webvideoactivity)
	{
		super();
		activity = webvideoactivity;
	}

	@Override
	public final void run()
	{
		activity.loadWebVideo(activity.webVideoId);
	}
}
