/*
 * Calls Destory on the activity reached through ShowListClickListener's owner chain; any Throwable
 * it raises is caught and ignored.
 */
package com.jalronor.android.activity;

final class DestroyRunnable implements Runnable {
	final ShowListClickListener parent;

	DestroyRunnable(final ShowListClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		try {
			this.parent.owner.parent.activity.Destory();
		} catch (Throwable e) {
		}
	}
}
