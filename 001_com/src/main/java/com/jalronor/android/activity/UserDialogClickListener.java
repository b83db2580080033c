/*
 * Opens a confirmation dialog on click. The yes button runs LogoutConfirmListener, which starts
 * the unbind request; the no button gets a null listener.
 */
package com.jalronor.android.activity;

import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.view.widget.DialogBuilder;

final class UserDialogClickListener implements View.OnClickListener {
  final UserActivity activity;

  UserDialogClickListener(UserActivity a) {
    this.activity = a;
  }

  @Override
  public final void onClick(View view) {
    DialogBuilder builder = new DialogBuilder(this.activity, R.layout.dialog_layout_custom_message);
    Utility.showDialog(builder.setMessageResId(R.string.exit_login_confirm_message)
        .setButton(R.id.dialog_button_yes, R.string.btnText_confirm,
            new LogoutConfirmListener(this))
        .setButton(R.id.dialog_button_no, R.string.btnText_cancel, null)
        .show((View.OnClickListener) null));
  }
}
