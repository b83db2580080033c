/*
 * Click handler for the retry button on the library error dialog. It restarts the download round
 * for only the libraries that failed.
 */
package com.jalronor.android;

import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.LibData;
import com.jalronor.android.view.widget.DialogBuilder;

final class RetryLibClickListener implements View.OnClickListener {
	final ShowLibErrorTask errorTask;

	RetryLibClickListener(ShowLibErrorTask errorTask) {
		this.errorTask = errorTask;
	}
	
	@Override
	public final void onClick(View view) {
		//重试
		LibManager.checking = true;
		// Each failed library is made incomplete again, with its attempt counter at 0 and progress
		// at 0, so it gets another full set of three attempts. Libraries that succeeded stay
		// completed and keep their downloaded file. The listener's success path installs them once
		// a round finishes with no errors. progressMap was emptied when the error was shown, so it
		// now tracks only the retried libraries.
		for (int i = 0; i < LibManager.libList.size(); i++) {
			if (((LibData)LibManager.libList.get(i)).hasError()) {
				((LibData)LibManager.libList.get(i)).isCompleted = false;
				((LibData)LibManager.libList.get(i)).downloadTimes = 0;
				LibManager.progressMap.put(((LibData)LibManager.libList.get(i)).libName, 0);
			}
		}
		if (Utility.getCurrentContext() != null) {
			LibManager.progressDialog = new DialogBuilder(Utility.getCurrentContext(), R.layout.show_lib_progress_dialog);
			Utility.showDialog(LibManager.progressDialog.setButton(R.integer.DialogButton1, R.string.background_download, new DismissDialogClickListener())
					.show(null, false));
		}
		LibManager.startBackgroundDownload();
	}

}
