package com.jalronor.android.scene;

import android.util.SparseArray;

import com.belnovio.android.util.Utility;

final class ApplyTabsTask implements Runnable {

	final ScheduleLoadTask task;
	final SparseArray array;

	ApplyTabsTask(ScheduleLoadTask task, SparseArray array) {
		this.task = task;
		this.array = array;
	}

	public final void run() {
		if (!task.scene.suspended && task.scene.needsRefresh && task.scene.rootActivity != null) {
			// Clearing needsRefresh first makes a second queued ApplyTabsTask do nothing. The
			// views are marked unbuilt before the array replaces the tiles.
			task.scene.needsRefresh = false;
			task.scene.viewsInitialized = false;
			task.scene.tiles = array;
			Utility.runInBackground(new LoadInBackgroundTask(this));
		}
	}
}
