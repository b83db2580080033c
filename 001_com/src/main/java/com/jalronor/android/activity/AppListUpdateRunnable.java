/*
 * Puts a loaded app list into the activity's list view and selects the first row. It then posts
 * AppListFocusRunnable, so focus is requested 50 ms later rather than in the same pass.
 */
package com.jalronor.android.activity;

import java.util.ArrayList;

final class AppListUpdateRunnable implements Runnable {
    final LocalAppActivity activity;
    final ArrayList apps;

    AppListUpdateRunnable(LocalAppActivity localAppActivity, ArrayList arrayList) {
        this.activity = localAppActivity;
        this.apps = arrayList;
    }

    @Override
    public final void run() {
        if (this.activity.appList != null) {
            this.activity.appList.setItems(this.apps);
            this.activity.appList.selectPosition(0);
            if (this.activity.handler != null) {
                // Without a handler the list is filled and selected but never asked to take focus.
                this.activity.handler.postDelayed(new AppListFocusRunnable(this), 50L);
            }
        }
    }
}
