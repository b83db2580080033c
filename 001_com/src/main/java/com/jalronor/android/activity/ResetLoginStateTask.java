/*
 * Switches the user screen to its logged-out state. It makes both menu rows unfocusable and
 * unclickable, requests the QR code URL with the activity as receiver and 1000 as the last
 * argument, and clears loggedIn.
 */
package com.jalronor.android.activity;

import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;

final class ResetLoginStateTask implements Runnable {
    final UserActivity activity;

    ResetLoginStateTask(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.menuTabLayout.setFocusable(false);
        activity.menuTabLayout.setClickable(false);
        activity.menuLayout.setFocusable(false);
        activity.menuLayout.setClickable(false);
        WebDataApi.loadString(
            AppConfig.getQrCodeUrl(),
            activity,
            Integer.valueOf(1000)
        );
        // loggedIn is cleared only after the request has been started.
        activity.loggedIn = false;
    }
}
