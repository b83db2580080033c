/*
 * Requests focus on the list activity's tab container while it exists; ApplyConditionsRunnable
 * posts this after building the tabs.
 */
package com.jalronor.android.activity;

final class FocusRunnable implements Runnable {
	final ApplyConditionsRunnable parent;

	FocusRunnable(final ApplyConditionsRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		if (this.parent.activity.tabContainer != null) {
			this.parent.activity.tabContainer.requestFocus();
		}
	}
}
