package com.jalronor.android.activity;

/**
 * A UI-thread step posted when the WebVideo is first built. It calls access$2000.
 */
final class UpdateViewsRunnable implements Runnable{
	final VideoInfoLoadListener task;

	UpdateViewsRunnable(VideoInfoLoadListener videoinfoloadlistener) {
		super();
		task = videoinfoloadlistener;
	}

	@Override
	public final void run()
	{
		WebVideoInfoActivity.access$2000(task.task.activity);
	}
}
