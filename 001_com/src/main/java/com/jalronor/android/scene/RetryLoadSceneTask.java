/*
 * Posted 200 ms after a failed scene load, this moves the retry onto a background thread.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.Utility;

final class RetryLoadSceneTask implements Runnable {

	final LoadSceneTask task;

	RetryLoadSceneTask(LoadSceneTask task) {
		this.task = task;
	}

	public final void run() {
		Utility.runInBackground(new RetryLoadSceneInnerTask(this));
	}
}
