/*
 * Click handler for the progress dialog's background-download button. It only closes the dialog
 * and clears LibManager.progressDialog, and the download keeps running without a visible dialog.
 */
package com.jalronor.android;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		if (LibManager.progressDialog != null) {
			LibManager.progressDialog.dismiss();
			LibManager.progressDialog = null;
		}
	}
}
