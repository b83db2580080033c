/*
 * Shows the download-failed dialog on the UI thread when a finished APK file is missing or too
 * small. Closing the progress dialog is left to ApkDismissProgressTask, which onCompleted posts
 * before this task.
 */
package com.jalronor.android;

import android.content.Context;
import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.DialogBuilder;

final class ApkInstallFailedTask implements Runnable {
	final ApkDownloadProgress parent;

	ApkInstallFailedTask(ApkDownloadProgress parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		// With no current context the task does nothing, so the failure is silent.
		Context ctx = Utility.getCurrentContext();
		if (ctx == null) {
			return;
		}
		Utility.showDialog(new DialogBuilder(ctx, R.layout.show_center_dialog).setMessageResId(R.string.library_download_failed)
				.setDefaultButton(R.string.ok, null)
				.show((View.OnClickListener) null));
	}
}
