package com.jalronor.android.activity;

/**
 * Posted to run later; it only calls access$3300 on the activity.
 */
final class DelayedUpdateRunnable implements Runnable{
	final WebVideoActivity activity;

	DelayedUpdateRunnable(WebVideoActivity webvideoactivity){
		super();
		activity = webvideoactivity;
	}

	@Override
	public final void run(){
		WebVideoActivity.access$3300(activity);
	}
}
