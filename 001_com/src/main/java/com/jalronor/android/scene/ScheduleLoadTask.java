/*
 * Reloads the index while a refresh is pending and the scene is active, and applies any tiles it
 * finds through ApplyTabsTask 500 ms later.
 */
package com.jalronor.android.scene;

import android.util.SparseArray;

final class ScheduleLoadTask implements Runnable {

	final IndexScene scene;

	ScheduleLoadTask(IndexScene scene) {
		this.scene = scene;
	}

	public final void run() {
		if (!scene.suspended && scene.needsRefresh && scene.rootActivity != null) {
			SparseArray sparseArray = scene.loadIndex();
			// An empty result leaves needsRefresh set and the old tiles in place.
			if (sparseArray.size() > 0 && scene.rootActivity != null && scene.rootActivity.MainHandler != null)
				scene.rootActivity.MainHandler.postDelayed(new ApplyTabsTask(this, sparseArray), 500L);
		}
	}
}
