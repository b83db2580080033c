/*
 * When run, calls isShowing on the list activity and discards the returned value.
 */
package com.jalronor.android.activity;

final class ListActionRunnable implements Runnable {
	final WebVideoListActivity activity;

	ListActionRunnable(final WebVideoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.isShowing();
	}
}
