/*
 * Passes the account's user-info JSON to the activity's LoadUserData, after checkNullString, and
 * ignores any error.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.Utility;
import com.jalronor.android.UserAccount;

final class LoadUserDataTask implements Runnable {

	final IndexScene scene;

	LoadUserDataTask(IndexScene scene) {
		this.scene = scene;
	}

	public final void run() {
		if (scene.rootActivity != null)
			try {
				scene.rootActivity.LoadUserData(Utility.checkNullString(UserAccount.getUserInfoJson()));
			} catch (Throwable ignored) {
				return;
			}
	}
}
