/*
 * Gives focus to the activity's app list if it still exists. AppListUpdateRunnable posts it 50 ms
 * after filling the list.
 */
package com.jalronor.android.activity;

final class AppListFocusRunnable implements Runnable {
    final AppListUpdateRunnable updateRunnable;

    AppListFocusRunnable(AppListUpdateRunnable appListUpdateRunnable) {
        this.updateRunnable = appListUpdateRunnable;
    }

    @Override
    public final void run() {
        if (this.updateRunnable.activity.appList != null) {
            this.updateRunnable.activity.appList.requestFocus();
        }
    }
}
