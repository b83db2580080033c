/*
 * Receives the result of the filter-list request started by ConditionClickListener2. Nothing
 * happens once the activity is destroyed. Success posts FilterResultRunnable with the data, and an
 * error posts FilterErrorRunnable only when AppStartupHelper.handleBackKey returns false for the
 * error code. Both UI updates go through Utility.runInUIThread.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.model.WebVideoContext;

final class FilterLoadListener implements WebVideoContext.OnLoadContextListener {
	final ConditionClickListener2 parent;

	FilterLoadListener(final ConditionClickListener2 parent) {
		this.parent = parent;
	}

	@Override
	public final void OnLoadError(final int errorCode, final String error) {
		if (!this.parent.parent.activity.isDestroyed()) {
			if (!AppStartupHelper.handleBackKey(errorCode)) {
				Utility.runInUIThread(new FilterErrorRunnable(this));
			}
		}
	}

	@Override
	public final void OnLoadSuccess(final Object data) {
		if (!this.parent.parent.activity.isDestroyed()) {
			Utility.runInUIThread(new FilterResultRunnable(this, data));
		}
	}
}
