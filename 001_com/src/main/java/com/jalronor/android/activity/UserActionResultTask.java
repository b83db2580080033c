package com.jalronor.android.activity;

import com.jalronor.android.AppStartupHelper;

/**
 * Handles a finished user action: loading is dismissed, then any result other than 1001 passes
 * code to AppStartupHelper.handleBackKey.
 */
final class UserActionResultTask implements Runnable {
  final UserActivity activity;
  final Object result;
  final int code;

  UserActionResultTask(UserActivity a, Object r, int c) {
    this.activity = a;
    this.result = r;
    this.code = c;
  }

  @Override
  public final void run() {
    this.activity.dismissLoadingDelayed();
    // result must be an Integer; any other type throws ClassCastException.
    if (((Integer) this.result).intValue() != 1001)
      AppStartupHelper.handleBackKey(this.code);
  }
}
