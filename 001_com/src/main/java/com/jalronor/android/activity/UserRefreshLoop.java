package com.jalronor.android.activity;

/**
 * Starts a bind-state check and schedules itself (hideLoadingTask) to run again 5 seconds later.
 */
final class UserRefreshLoop implements Runnable {
  final UserActivity activity;

  UserRefreshLoop(UserActivity a) {
    this.activity = a;
  }

  @Override
  public final void run() {
    this.activity.startUserSync();
    if (this.activity.handler != null) {
      this.activity.handler.postDelayed(this.activity.hideLoadingTask, 5000L);
    }
  }
}
