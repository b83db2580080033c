/*
 * After the episode list loads, asks the info again for getNextPlayItem with the same flag and
 * applies the result; nothing happens when info is null.
 */
package com.jalronor.android.activity;

final class NextPlayUiRunnable implements Runnable {
	final EpisodeListLoadListener parent;

	NextPlayUiRunnable(final EpisodeListLoadListener parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		if (this.parent.parent.info != null) {
			WebVideoInfoActivity.applyPlayItem(this.parent.parent.activity, this.parent.parent.info.getNextPlayItem(this.parent.parent.nextFlag));
		}
	}
}
