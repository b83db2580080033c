/*
 * Shows the progress overlay at 100 when a resume starts a background index refresh.
 */
package com.jalronor.android.scene;

import com.jalronor.android.R;

final class ShowFullProgressTask implements Runnable {

	final ResumeTask task;

	ShowFullProgressTask(ResumeTask task) {
		this.task = task;
	}

	public final void run() {
		if (task.scene.rootActivity != null)
			task.scene.rootActivity.ShowIndexProgress(String.format(task.scene.rootActivity.getString(R.string.index_progress), Integer.valueOf(100)));
	}
}
