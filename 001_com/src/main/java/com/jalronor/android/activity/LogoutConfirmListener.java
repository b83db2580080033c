/*
 * Confirm button of the logout dialog: it shows loading on the user activity and requests the
 * unbind URL, and StatusRequestCallback receives the string result.
 */
package com.jalronor.android.activity;

import android.view.View;

import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;

final class LogoutConfirmListener implements View.OnClickListener {
  final UserDialogClickListener owner;

  LogoutConfirmListener(UserDialogClickListener o) {
    this.owner = o;
  }

  @Override
  public final void onClick(View view) {
    this.owner.activity.showLoadingSafely();
    WebDataApi.loadString(AppConfig.getUnbindUrl(), new StatusRequestCallback(this), 0);
  }
}
