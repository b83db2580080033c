package com.jalronor.android.activity;

import android.view.Gravity;

import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;

/**
 * A request failed: loading closes, and unless it was a network error (which prompts on its own)
 * a toast says the server data could not be had.
 */
final class RequestErrorRunnable implements Runnable {
	final FlipTopicActivity activity;
	final int error;

	RequestErrorRunnable(FlipTopicActivity flipTopicActivity, int error) {
		this.activity = flipTopicActivity;
		this.error = error;
	}

	@Override
	public final void run() {
		if (this.activity.isDestroyed()) {
			return;
		}
		this.activity.dismissLoadingDelayed();
		if (!AppStartupHelper.handleBackKey(this.error)) {
			this.activity.showToast(this.activity.getString(R.string.get_server_info_error), Gravity.BOTTOM);
		}
	}
}
