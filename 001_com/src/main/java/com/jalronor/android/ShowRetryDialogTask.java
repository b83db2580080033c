/*
 * UI-thread task for fallback mode. It shows a message dialog whose single button, through
 * RetryDialogClickListener, starts the download round.
 */
package com.jalronor.android;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.DialogBuilder;

final class ShowRetryDialogTask implements Runnable {
	@Override
	public final void run() {
		// With no context to show the dialog, the round starts immediately so the check is not
		// left stuck with checking set.
		if (Utility.getCurrentContext() == null) {
			LibManager.startBackgroundDownload();
			return;
		}
		Utility.showDialog(new DialogBuilder(Utility.getCurrentContext(), R.layout.show_center_dialog).setMessageResId(R.string.download_hint)
				.setButton(R.integer.DialogButton1, R.string.disable_upgrade_message, new RetryDialogClickListener(this))
				.show(null, false));
	}
}
