/*
 * Runnable that asks the LocalAppActivity to load its app list again through loadAppList.
 */
package com.jalronor.android.activity;

final class LocalAppRefreshRunnable implements Runnable {
    final LocalAppActivity activity;

    LocalAppRefreshRunnable(LocalAppActivity localAppActivity) {
        this.activity = localAppActivity;
    }

    @Override
    public final void run() {
        this.activity.loadAppList();
    }
}
