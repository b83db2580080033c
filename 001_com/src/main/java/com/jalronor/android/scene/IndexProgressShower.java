/*
 * Shows the download progress overlay with lastLiveIndex as read when the task runs, not when it
 * was posted.
 */
package com.jalronor.android.scene;

import com.jalronor.android.R;

final class IndexProgressShower implements Runnable {

	final IndexInitTask task;

	IndexProgressShower(IndexInitTask task) {
		this.task = task;
	}

	public final void run() {
		if (task.scene.rootActivity != null)
			task.scene.rootActivity.ShowIndexProgress(String.format(task.scene.rootActivity.getString(R.string.index_progress), Integer.valueOf(task.scene.lastLiveIndex)));
	}
}
