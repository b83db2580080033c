/*
 * Rebuilds the scene's views with initViews(true) on whatever thread runs this task.
 */
package com.jalronor.android.scene;

final class RefreshDataTask implements Runnable {

	final IndexScene scene;

	RefreshDataTask(IndexScene scene) {
		this.scene = scene;
	}

	public final void run() {
		scene.initViews(true);
	}
}
