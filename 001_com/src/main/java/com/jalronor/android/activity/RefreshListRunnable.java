package com.jalronor.android.activity;

final class RefreshListRunnable implements Runnable {
	final WebVideoListActivity activity;

	RefreshListRunnable(final WebVideoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Calls finishLayout on the grid if one exists, and does nothing else.
		if (this.activity.gridView != null) {
			this.activity.gridView.finishLayout();
		}
	}
}
