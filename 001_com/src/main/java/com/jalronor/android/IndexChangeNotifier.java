/*
 * Runs in the background after a successful index update: listeners on "notify_indexdata_changed"
 * are notified with null arguments, and if none are registered the temporary index file is renamed
 * to the new-index path.
 */
package com.jalronor.android;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

final class IndexChangeNotifier implements Runnable {
	final IndexUpdateCallback parent;

	IndexChangeNotifier(IndexUpdateCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		if (ObserverManager.getInstance().hasObserver("notify_indexdata_changed")) {
			ObserverManager.getInstance().notify("notify_indexdata_changed", null, null);
		} else {
			// The rename happens only when no observer is registered for that key.
			Utility.RenameFile(AppConfig.getIndexTmpPath(), AppConfig.getIndexNewPath());
		}
	}
}
