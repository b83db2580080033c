/*
 * Switches the user screen to its logged-in state on the UI thread. It dismisses loading, shows
 * the header images from UserAccount and the stored NickName, makes both menu rows focusable and
 * clickable, focuses the first row, swaps the user info for the tip panel and sets loggedIn.
 */
package com.jalronor.android.activity;

import android.net.Uri;
import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.UserAccount;

final class UpdateLoginStateTask implements Runnable {
    final UserActivity activity;

    UpdateLoginStateTask(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.dismissLoadingDelayed();
        String headPath = UserAccount.getHeaderPath();
        String head57Path = UserAccount.getHeaderImage57Path();
        if (activity.qrCodeView != null) {
            // The getHeaderImage57Path result goes into the QR code view, and the full header path
            // goes into the head image.
            activity.qrCodeView.setImageURI(Uri.parse(head57Path));
        }
        if (activity.headImageView != null) {
            activity.headImageView.setImageURI(Uri.parse(headPath));
        }
        activity.headImageView.setVisibility(View.VISIBLE);
        // Mode 0 is Context.MODE_PRIVATE; an empty string is shown when no NickName is stored.
        String nickName = activity.getSharedPreferences("weixin_user", 0).getString("NickName", "");
        activity.statusText.setText(nickName);
        activity.menuTabLayout.setFocusable(true);
        activity.menuTabLayout.setClickable(true);
        activity.menuLayout.setFocusable(true);
        activity.menuLayout.setClickable(true);
        // Focus goes to the first menu row, which matches the tip panel being the one shown.
        activity.menuLayout.requestFocus();
        activity.userInfoLayout.setVisibility(View.GONE);
        activity.tipLayout.setVisibility(View.VISIBLE);
        if (!Utility.isTV()) {
            activity.menuLayout.setSelected(true);
        }
        activity.loggedIn = true;
    }
}
