/*
 * Runnable that shows its text as a long toast through Utility's app-wide context; when that
 * context is null, nothing appears.
 */
package com.belnovio.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the crash toast on the UI thread.
 */
final class ToastShower implements Runnable {
	final CrashHandler handler;
	final String text;

	ToastShower(CrashHandler handler, String text) {
		this.handler = handler;
		this.text = text;
	}

	@Override
	public final void run() {
		Context context = Utility.getContext();
		if (context != null)
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
