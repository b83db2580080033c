/*
 * Receives the result of NextEpisodeLoader's episode-list request. Both outcomes first dismiss the
 * loading view if it is showing. An error passes its code to AppStartupHelper.handleBackKey, and
 * success posts NextPlayUiRunnable so the next item is looked up again on the UI thread.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.model.WebVideoContext;

final class EpisodeListLoadListener implements WebVideoContext.OnLoadContextListener {
	final NextEpisodeLoader parent;

	EpisodeListLoadListener(final NextEpisodeLoader parent) {
		this.parent = parent;
	}

	@Override
	public final void OnLoadError(final int errorCode, final String error) {
		if (this.parent.activity.isLoadingShowing()) {
			this.parent.activity.dismissLoadingDelayed();
		}
		AppStartupHelper.handleBackKey(errorCode);
	}

	@Override
	public final void OnLoadSuccess(final Object data) {
		if (this.parent.activity.isLoadingShowing()) {
			this.parent.activity.dismissLoadingDelayed();
		}
		Utility.runInUIThread(new NextPlayUiRunnable(this));
	}
}
