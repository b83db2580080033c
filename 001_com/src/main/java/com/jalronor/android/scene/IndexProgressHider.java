/*
 * Hides the index download progress overlay on the GL thread after a failed download, and ignores
 * any error from the call.
 */
package com.jalronor.android.scene;

final class IndexProgressHider implements Runnable {

	final IndexDataCallback callback;

	IndexProgressHider(IndexDataCallback callback) {
		this.callback = callback;
	}

	public final void run() {
		if (callback.scene.rootActivity != null && !callback.scene.suspended)
			try {
				callback.scene.rootActivity.HideIndexProgress();
			} catch (Throwable ignored) {
				return;
			}
	}
}
