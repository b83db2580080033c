/*
 * Holds the activity so its delayed loading dismissal can be posted to run later.
 */
package com.jalronor.android.activity;

/**
 * Runnable wrapper for dismissLoadingDelayed.
 */
final class UserUpdateTask implements Runnable {
  final UserActivity activity;

  UserUpdateTask(UserActivity a) {
    this.activity = a;
  }

  @Override
  public final void run() {
    this.activity.dismissLoadingDelayed();
  }
}
