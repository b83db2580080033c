package com.jalronor.android.activity;

final class RefreshListRunnable implements Runnable {
	final WebVideoListActivity activity;

	RefreshListRunnable(final WebVideoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Re-arms the grid's load trigger if one exists, and does nothing else.
		if (this.activity.gridView != null) {
			this.activity.gridView.resetLoadTrigger();
		}
	}
}
