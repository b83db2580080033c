/*
 * On back, does nothing unless SceneManager has a scene type set; then it tries BackToTab and,
 * when that returns false, posts QuitToastRunnable on the UI thread.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.scene.SceneManager;

final class BackKeyRunnable implements Runnable {
	final Cocos2dRootActivity activity;

	BackKeyRunnable(final Cocos2dRootActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!SceneManager.shared.isSceneTypeUnset()) {
			if (!this.activity.BackToTab()) {
				Utility.runInUIThread(new QuitToastRunnable(this));
			}
		}
	}
}
