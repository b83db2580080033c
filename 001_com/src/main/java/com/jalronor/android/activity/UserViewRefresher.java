/*
 * Switches UserActivity to its signed-in view. It hides the info layout while keeping its space,
 * shows the stored nickname, makes the menu views focusable and clickable with focus on the menu
 * layout, and shows the tip layout. Each view is null-checked first.
 */
package com.jalronor.android.activity;

import android.view.View;

import com.belnovio.android.util.Utility;

final class UserViewRefresher implements Runnable {
  final UserActivity activity;

  UserViewRefresher(UserActivity a) {
    this.activity = a;
  }

  @Override
  public final void run() {
    if (this.activity.userInfoLayout != null) {
      this.activity.userInfoLayout.setVisibility(View.INVISIBLE);
    }
    // The nickname is read from a preference file opened in private mode 0; a missing key shows an
    // empty string.
    String userName = this.activity.getSharedPreferences("weixin_user", 0).getString("NickName", "");
    if (this.activity.statusText != null) {
      this.activity.statusText.setText(userName);
    }

    if (this.activity.menuTabLayout != null) {
      this.activity.menuTabLayout.setFocusable(true);
      this.activity.menuTabLayout.setClickable(true);
    }
    if (this.activity.menuLayout != null) {
      this.activity.menuLayout.setFocusable(true);
      this.activity.menuLayout.setClickable(true);
      this.activity.menuLayout.requestFocus();
    }
    // Only on non-TV devices is the menu layout also marked selected.
    if (!Utility.isTV() && this.activity.menuLayout != null) {
      this.activity.menuLayout.setSelected(true);
    }
    if (this.activity.tipLayout != null) {
      this.activity.tipLayout.setVisibility(View.VISIBLE);
    }
  }
}
