/*
 * Defers the activity's requestUserState call until the task is run.
 */
package com.jalronor.android.activity;

final class UserLoadTask implements Runnable {
  final UserActivity activity;

  UserLoadTask(UserActivity a) {
    this.activity = a;
  }

  @Override
  public final void run() {
    this.activity.requestUserState();
  }
}
