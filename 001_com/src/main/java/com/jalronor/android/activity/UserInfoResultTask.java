/*
 * Completes a login on the UI thread. It shows the success toast at the bottom, stores the
 * logged-in state with the response's info object, and removes the pending hideLoadingTask so no
 * further scheduled check runs.
 */
package com.jalronor.android.activity;

import android.view.Gravity;

import com.belnovio.android.util.JsonUtils;
import com.jalronor.android.R;
import com.jalronor.android.UserAccount;

import org.json.JSONObject;

final class UserInfoResultTask implements Runnable {
  final UserActivity activity;
  final JSONObject info;

  UserInfoResultTask(UserActivity a, JSONObject j) {
    this.activity = a;
    this.info = j;
  }

  @Override
  public final void run() {
    this.activity.showToast(this.activity.getString(R.string.login_success), Gravity.BOTTOM);
    UserAccount.updateLoginState(true, JsonUtils.optJsonObject(this.info, "info"));
    this.activity.handler.removeCallbacks(this.activity.hideLoadingTask);
  }
}
