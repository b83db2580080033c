package com.jalronor.android.activity;

/**
 * A UI-thread step posted when the WebVideo is first built. It reloads the backdrop and title from it.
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
		WebVideoInfoActivity.reloadBackdrop(task.task.activity);
	}
}
