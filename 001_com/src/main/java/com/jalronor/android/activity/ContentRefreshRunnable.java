package com.jalronor.android.activity;

/**
 * Fills the bind screen with its first state, the binding code (mode 1).
 */
final class ContentRefreshRunnable implements Runnable {
	final AccountBindAcitvity activity;

	ContentRefreshRunnable(AccountBindAcitvity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.fillAccountBindContent(1);
	}
}
