package com.jalronor.android.activity;

final class RefreshInfoRunnable implements Runnable {
	final WebVideoInfoActivity activity;

	RefreshInfoRunnable(final WebVideoInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Reloads the info for the current videoId, then clears relatedView's old items if it exists.
		WebVideoInfoActivity.setupVideoViews(this.activity, this.activity.videoId);
		if (this.activity.relatedView != null) {
			this.activity.relatedView.clearAdapter();
		}
	}
}
