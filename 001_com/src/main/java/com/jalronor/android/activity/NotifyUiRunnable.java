/*
 * Posted by LoadHistoryRunnable to refresh the info view's play buttons; it does nothing while the
 * info view is null.
 */
package com.jalronor.android.activity;

final class NotifyUiRunnable implements Runnable
{
	final LoadHistoryRunnable task;

	NotifyUiRunnable(LoadHistoryRunnable loadhistoryrunnable)
	{
		super();
		task = loadhistoryrunnable;
	}

	@Override
	public final void run()
	{
		if(task.activity.infoView != null)
			task.activity.infoView.updatePlayButtons();
	}
}
