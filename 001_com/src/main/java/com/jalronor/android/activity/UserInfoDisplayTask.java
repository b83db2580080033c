/*
 * Does nothing unless the info layout, name text and avatar view are all set. The title is the
 * source the activity loads into avatarView.
 */
package com.jalronor.android.activity;

import android.view.View;

/**
 * Shows the QR image and message, then starts the bind-state check, repeated every 5 seconds.
 */
final class UserInfoDisplayTask implements Runnable {
  final UserActivity activity;
  final String title;
  final String message;

  UserInfoDisplayTask(UserActivity a, String t, String m) {
    this.activity = a;
    this.title = t;
    this.message = m;
  }

  @Override
  public final void run() {
    if (this.activity.userInfoLayout != null && this.activity.nameText != null && this.activity.avatarView != null) {
      this.activity.dismissLoadingDelayed();
      this.activity.userInfoLayout.setVisibility(View.VISIBLE);
      this.activity.showLoading(true);
      this.activity.loadQrCodeImage(this.title, this.activity.avatarView);
      this.activity.nameText.setText(this.message);
      this.activity.startUserSync();
      if (this.activity.handler != null) {
        // hideLoadingTask is what repeats the check; without a handler, the check runs only once.
        this.activity.handler.postDelayed(this.activity.hideLoadingTask, 5000L);
      }
    }
  }
}
