/*
 * Click handler for the fallback retry dialog's button. It shows the library progress dialog if a
 * context is available and then starts the download round, which is held back until this click.
 */
package com.jalronor.android;

import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.DialogBuilder;

final class RetryDialogClickListener implements View.OnClickListener {
	final ShowRetryDialogTask retryTask;
	RetryDialogClickListener(ShowRetryDialogTask retryTask) {
		this.retryTask = retryTask;
	}
	
	@Override
	public final void onClick(View view) {
		if (Utility.getCurrentContext() != null) {
			LibManager.progressDialog = new DialogBuilder(Utility.getCurrentContext(), R.layout.show_lib_progress_dialog);
			Utility.showDialog(LibManager.progressDialog.setButton(R.integer.DialogButton1, R.string.background_download, new DismissDialogClickListener())
					.show(null, false));
		}
		// The download starts even without a context, and then no progress dialog is shown.
		LibManager.startBackgroundDownload();
	}
}
