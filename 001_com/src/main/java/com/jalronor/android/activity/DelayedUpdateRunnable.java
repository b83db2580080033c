package com.jalronor.android.activity;

/**
 * Posted to run later; it puts the activity's requestViewFlag back to 0 (idle).
 */
final class DelayedUpdateRunnable implements Runnable{
	final WebVideoActivity activity;

	DelayedUpdateRunnable(WebVideoActivity webvideoactivity){
		super();
		activity = webvideoactivity;
	}

	@Override
	public final void run(){
		activity.requestViewFlag = 0;
	}
}
