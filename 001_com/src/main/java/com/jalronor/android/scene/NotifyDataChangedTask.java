/*
 * Moves the handling of an index data change to a background thread through
 * NotifyDataChangedInnerTask.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.Utility;

final class NotifyDataChangedTask implements Runnable {

	final IndexScene scene;

	NotifyDataChangedTask(IndexScene scene) {
		this.scene = scene;
	}

	public final void run() {
		Utility.runInBackground(new NotifyDataChangedInnerTask(this));
	}
}
