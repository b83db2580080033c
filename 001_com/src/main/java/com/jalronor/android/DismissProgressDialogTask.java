/*
 * UI-thread task that dismisses LibManager.progressDialog and clears the reference when a library
 * round ends with errors.
 */
package com.jalronor.android;

final class DismissProgressDialogTask implements Runnable {
	@Override
	public final void run() {
		if (LibManager.progressDialog != null) {
			LibManager.progressDialog.dismiss();
			LibManager.progressDialog = null;
		}
	}
}
