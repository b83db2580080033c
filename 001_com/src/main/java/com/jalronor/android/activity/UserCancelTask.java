package com.jalronor.android.activity;

/**
 * Removes any pending hideLoadingTask from the activity's handler, which must not be null.
 */
final class UserCancelTask implements Runnable {
  final UserActivity activity;

  UserCancelTask(UserActivity a) {
    this.activity = a;
  }

  @Override
  public final void run() {
    this.activity.handler.removeCallbacks(this.activity.hideLoadingTask);
  }
}
