package com.jalronor.android.scene;

/**
 * Calls postTileText again with the same scene, x, y and text.
 */
final class SetLabelRetryTask implements Runnable {

	final SetLabelTextTask task;

	SetLabelRetryTask(SetLabelTextTask task) {
		this.task = task;
	}

	public final void run() {
		IndexScene.postTileText(task.scene, task.x, task.y, task.text);
	}
}
