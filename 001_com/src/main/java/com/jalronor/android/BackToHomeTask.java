/*
 * Runnable that calls BackToHome on the activity it was built with.
 */
package com.jalronor.android;

import com.jalronor.android.activity.Cocos2dRootActivity;

final class BackToHomeTask implements Runnable {
	final Cocos2dRootActivity activity;
	final RefreshThread owner;

	BackToHomeTask(RefreshThread owner, Cocos2dRootActivity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void run() {
		// Any throwable from the activity is swallowed, so the thread or handler running this task
		// is not disturbed.
		try {
			this.activity.BackToHome();
		} catch (Throwable e) {
		}
	}
}
