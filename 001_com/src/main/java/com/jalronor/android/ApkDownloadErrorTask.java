/*
 * Runs on the UI thread after an APK download fails. It closes the shared download dialog if one
 * is open, then shows a centred dialog with the download-failed message and an OK button.
 */
package com.jalronor.android;

import android.content.Context;
import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.DialogBuilder;

final class ApkDownloadErrorTask implements Runnable {
	final ApkDownloadProgress parent;

	ApkDownloadErrorTask(ApkDownloadProgress parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		if (AppStartupHelper.downloadDialog != null) {
			AppStartupHelper.downloadDialog.dismiss();
			AppStartupHelper.downloadDialog = null;
		}
		// The dialog needs a live context. Without one, the dialog is skipped, but the download
		// dialog above has already been closed.
		Context ctx = Utility.getCurrentContext();
		if (ctx == null) {
			return;
		}
		Utility.showDialog(new DialogBuilder(ctx, R.layout.show_center_dialog).setMessageResId(R.string.library_download_failed)
				.setDefaultButton(R.string.ok, null)
				.show((View.OnClickListener) null));
	}

}
