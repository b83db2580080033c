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
			// Clearing needsRefresh first makes a second queued ApplyTabsTask do nothing. Old
			// tiles are cleared before the array replaces them.
			task.scene.needsRefresh = false;
			IndexScene.clearTiles(task.scene);
			task.scene.tiles = array;
			Utility.runInBackground(new LoadInBackgroundTask(this));
		}
	}
}
