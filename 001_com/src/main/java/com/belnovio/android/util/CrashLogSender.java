package com.belnovio.android.util;

/**
 * Uploads the crash log chosen in the crash dialog, off the UI thread.
 */
final class CrashLogSender implements Runnable {
	final CrashUploadClickListener listener;

	CrashLogSender(CrashUploadClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.handler.uploadCrashLog(listener.message);
	}
}
