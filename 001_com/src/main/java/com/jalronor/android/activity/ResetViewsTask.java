/*
 * Returns the user screen's views to their not-logged-in look: a placeholder QR image, a hidden
 * head image, unfocusable and unclickable menu rows, a hidden tip panel, shown user info, a hidden
 * message list and the not-logged-in status text. Each view is null-checked first, so this can run
 * before every view has been set up.
 */
package com.jalronor.android.activity;

import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;

final class ResetViewsTask implements Runnable {
    final UserActivity activity;

    ResetViewsTask(UserActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (activity.qrCodeView != null) {
            activity.qrCodeView.setImageResource(R.drawable.user_qrcode_placeholder);
        }
        if (activity.headImageView != null) {
            // Resource id 0 clears the current image before the view is hidden.
            activity.headImageView.setImageResource(0);
            activity.headImageView.setVisibility(View.GONE);
        }
        if (activity.menuTabLayout != null) {
            activity.menuTabLayout.setFocusable(false);
            activity.menuTabLayout.setClickable(false);
            // Selection is reset only when not on a TV; on TV the selected state of the row is
            // left as it is.
            if (!Utility.isTV()) {
                activity.menuTabLayout.setSelected(false);
            }
        }
        if (activity.menuLayout != null) {
            activity.menuLayout.setFocusable(false);
            activity.menuLayout.setClickable(false);
            if (!Utility.isTV()) {
                activity.menuLayout.setSelected(false);
            }
        }
        if (activity.tipLayout != null) {
            activity.tipLayout.setVisibility(View.GONE);
        }
        // User info shows, while the tip panel and message list hide.
        if (activity.userInfoLayout != null) {
            activity.userInfoLayout.setVisibility(View.VISIBLE);
        }
        if (activity.messageList != null) {
            activity.messageList.setVisibility(View.GONE);
        }
        if (activity.statusText != null) {
            activity.statusText.setText(R.string.user_not_logged_in);
        }
    }
}
