/*
 * UI-thread task that shows the library download failure dialog with a retry button, which is
 * wired to RetryLibClickListener, and an exit button.
 */
package com.jalronor.android;

import android.content.Context;
import android.view.View;

import com.belnovio.android.common.BuildType;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.view.widget.DialogBuilder;

final class ShowLibErrorTask implements Runnable {
	final String errorMessage;

	ShowLibErrorTask(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	@Override
	public final void run() {
		Context ctx = Utility.getCurrentContext();
		if (ctx == null) {
			return;
		}
		// The retry listener is built once and reused by whichever dialog variant is shown.
		View.OnClickListener listener = new RetryLibClickListener(this);
		// The per-library error text is shown as a sub-message only when it is non-empty and the
		// build is a debug build or not an official one. Official release builds show only the
		// generic message.
		if (!Utility.stringIsEmpty(errorMessage) && (Utility.DEBUG || AppConfig.getBuildType() != BuildType.Official)) {
			Utility.showDialog(new DialogBuilder(ctx, R.layout.show_center_dialog).setMessageResId(R.string.library_download_failed).setSubMessage(errorMessage)
					.setDefaultButton(R.string.try_again, listener)
					.setDefaultAltButton(R.string.exit, null)
					.show((View.OnClickListener)null));
		} else {
			Utility.showDialog(new DialogBuilder(ctx, R.layout.show_center_dialog).setMessageResId(R.string.library_download_failed)
					.setDefaultButton(R.string.try_again, listener)
					.setDefaultAltButton(R.string.exit, null)
					.show((View.OnClickListener)null));
		}
	}

}
