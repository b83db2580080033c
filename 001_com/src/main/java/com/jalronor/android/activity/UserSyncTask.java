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
    // Runs only when canRefresh. Refresh is disabled before the bind-result request (code
    // 1001).
    if (this.activity.canRefresh) {
      UserActivity.disableRefresh(this.activity);
      WebDataApi.loadString(AppConfig.getBindResultUrl(), this.activity, 1001);
    }
  }
}
