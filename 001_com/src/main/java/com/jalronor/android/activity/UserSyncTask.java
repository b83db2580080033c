package com.jalronor.android.activity;

import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;

final class UserSyncTask implements Runnable {
  final UserActivity activity;

  UserSyncTask(UserActivity a) {
    this.activity = a;
  }

  @Override
  public final void run() {
    // Runs only when canRefresh. Session state is reset before the bind-result request (code
    // 1001).
    if (this.activity.canRefresh) {
      this.activity.resetSessionState();
      WebDataApi.loadString(AppConfig.getBindResultUrl(), this.activity, 1001);
    }
  }
}
