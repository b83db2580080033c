package com.jalronor.android.activity;

/**
 * Shows loading and schedules hideLoadingTask to run 5 seconds later.
 */
final class UserRefreshLoop implements Runnable {
  final UserActivity activity;

  UserRefreshLoop(UserActivity a) {
    this.activity = a;
  }

  @Override
  public final void run() {
    this.activity.showLoading();
    if (this.activity.handler != null) {
      this.activity.handler.postDelayed(this.activity.hideLoadingTask, 5000L);
    }
  }
}
