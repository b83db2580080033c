/*
 * Applies an index data change in the background, but skips it while views are unbuilt or still
 * being built, and the change is then dropped.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.Utility;

final class NotifyDataChangedInnerTask implements Runnable {

	final NotifyDataChangedTask task;

	NotifyDataChangedInnerTask(NotifyDataChangedTask task) {
		this.task = task;
	}

	public final void run() {
		if (!task.scene.viewsInitialized || task.scene.viewInitializing) {
			Utility.LogD("my", "NOTIFY_INDEXDATA_CHANGED viewIniting");
		} else {
			task.scene.onIndexDataChanged();
		}
	}
}
