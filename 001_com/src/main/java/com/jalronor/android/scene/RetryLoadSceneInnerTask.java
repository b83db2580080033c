/*
 * Runs initViews(true) for the scene of the LoadSceneTask that scheduled this retry.
 */
package com.jalronor.android.scene;

final class RetryLoadSceneInnerTask implements Runnable {

	final RetryLoadSceneTask task;

	RetryLoadSceneInnerTask(RetryLoadSceneTask task) {
		this.task = task;
	}

	public final void run() {
		task.task.scene.initViews(true);
	}
}
