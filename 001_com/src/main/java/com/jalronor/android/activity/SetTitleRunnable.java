/*
 * Sets the label built by LoadListRunnable as the subtitle of the top tool view, if that view
 * exists.
 */
package com.jalronor.android.activity;

final class SetTitleRunnable implements Runnable {
	final String title;
	final LoadListRunnable parent;

	SetTitleRunnable(final LoadListRunnable parent, final String title) {
		this.parent = parent;
		this.title = title;
	}

	@Override
	public final void run() {
		if (this.parent.activity.topToolView != null) {
			this.parent.activity.topToolView.setSubtitle(this.title);
		}
	}
}
