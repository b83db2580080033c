/*
 * Wraps an optional UpdateCallback for the RefreshThread's index refresh, forwards each event, and
 * clears the owner's indexRefreshing flag once the refresh fails or completes.
 */
package com.jalronor.android;

import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

final class IndexUpdateCallback implements UpdateCallback {
	private final UpdateCallback callback;
	final RefreshThread owner;

	IndexUpdateCallback(RefreshThread owner2, UpdateCallback cb) {
		this.owner = owner2;
		this.callback = cb;
	}

	@Override
	public void onFailed() {
		// The refresh marker is held only while the wrapped onFailed runs.
		this.owner.indexRefreshing = true;
		if (this.callback != null) {
			this.callback.onFailed();
		}
		this.owner.indexRefreshing = false;
	}

	@Override
	public void onProgress(int value) {
		if (this.callback != null) {
			this.callback.onProgress(value);
		}
	}

	@Override
	public void onComplete(boolean success) {
		if (this.callback != null) {
			this.callback.onComplete(success);
		} else if (success) {
			AppConfig.setConfig("config_indexres_time", String.valueOf(System.currentTimeMillis()));
			Utility.runInBackgroundAsync(new IndexChangeNotifier(this));
		}
		// Cleared after both branches, whether or not the update succeeded.
		this.owner.indexRefreshing = false;
	}
}
