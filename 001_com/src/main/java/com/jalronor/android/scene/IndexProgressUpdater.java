/*
 * Updates the progress overlay on the GL thread with lastLiveIndex as read at run time, which may
 * be newer than the value that posted this task.
 */
package com.jalronor.android.scene;

import com.jalronor.android.R;

final class IndexProgressUpdater implements Runnable {

	final IndexDataCallback callback;

	IndexProgressUpdater(IndexDataCallback callback) {
		this.callback = callback;
	}

	public final void run() {
		if (callback.scene.rootActivity != null && !callback.scene.suspended)
			callback.scene.rootActivity.ShowIndexProgress(String.format(callback.scene.rootActivity.getString(R.string.index_progress), Integer.valueOf(callback.scene.lastLiveIndex)));
	}
}
