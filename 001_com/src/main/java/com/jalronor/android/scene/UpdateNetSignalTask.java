/*
 * Pushes a network signal value to the activity. Any error, including a missing activity, is
 * ignored.
 */
package com.jalronor.android.scene;

final class UpdateNetSignalTask implements Runnable {

	final IndexScene scene;
	final int signal;

	UpdateNetSignalTask(IndexScene scene, int signal) {
		this.scene = scene;
		this.signal = signal;
	}

	public final void run() {
		try {
			scene.rootActivity.UpdateNetSignal(signal);
		} catch (Throwable ignored) {
			return;
		}
	}
}
