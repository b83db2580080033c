/*
 * UI-thread task used by forced updates. It opens the library progress dialog, whose button
 * dismisses it while the download continues, and then starts the download round whether or not a
 * context was available.
 */
package com.jalronor.android;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.DialogBuilder;

final class ShowProgressDialogTask implements Runnable {
	@Override
	public final void run() {
		if (Utility.getCurrentContext() != null) {
			LibManager.progressDialog = new DialogBuilder(Utility.getCurrentContext(), R.layout.show_lib_progress_dialog);
			Utility.showDialog(LibManager.progressDialog.setButton(R.integer.DialogButton1, R.string.background_download, new DismissDialogClickListener())
					.show(null, false));
		}
		LibManager.startBackgroundDownload();
	}
}
