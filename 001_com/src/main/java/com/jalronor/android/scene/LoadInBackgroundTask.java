/*
 * Rebuilds the scene's views in the background with initViews(false) after ApplyTabsTask has
 * swapped in new tiles.
 */
package com.jalronor.android.scene;

final class LoadInBackgroundTask implements Runnable {

	final ApplyTabsTask task;

	LoadInBackgroundTask(ApplyTabsTask task) {
		this.task = task;
	}

	public final void run() {
		task.task.scene.initViews(false);
	}
}
