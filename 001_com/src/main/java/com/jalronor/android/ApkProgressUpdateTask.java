/*
 * Applies one progress callback to the APK download dialog's bar and speed label on the UI thread.
 */
package com.jalronor.android;

final class ApkProgressUpdateTask implements Runnable {
	final int progress;
	final float bytesPerMillis;
	final ApkDownloadProgress parent;

	ApkProgressUpdateTask(ApkDownloadProgress parent, int progress, float bytesPerMillis) {
		this.parent = parent;
		this.progress = progress;
		this.bytesPerMillis = bytesPerMillis;
	}

	@Override
	public final void run() {
		// The dialog may have been dismissed between posting and running, and then the parent's
		// views are no longer on screen.
		if (AppStartupHelper.downloadDialog != null) {
			parent.progressBar.setProgress(progress);
			// Shows the rate with one decimal place; for example, 12.34 is displayed as "12.3
			// KB/s".
			parent.statusText.setText(String.format("%.1f KB/s", bytesPerMillis));
		}
	}

}
