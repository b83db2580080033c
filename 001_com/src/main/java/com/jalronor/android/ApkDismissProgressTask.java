/*
 * Closes the shared APK download dialog when it is run on the UI thread. It also clears the static
 * reference, so the progress tasks posted later see null and stop touching the dismissed views.
 */
package com.jalronor.android;

final class ApkDismissProgressTask implements Runnable {
	final ApkDownloadProgress parent;

	ApkDismissProgressTask(ApkDownloadProgress parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		if (AppStartupHelper.downloadDialog != null) {
			AppStartupHelper.downloadDialog.dismiss();
			AppStartupHelper.downloadDialog = null;
		}
	}
}
