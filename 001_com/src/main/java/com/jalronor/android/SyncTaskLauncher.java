/*
 * Background runnable that calls SettingsActions.syncSettings with the click listener's activity.
 */
package com.jalronor.android;

final class SyncTaskLauncher implements Runnable {
    final SyncClickListener listener;

    SyncTaskLauncher(SyncClickListener syncClickListener) {
        this.listener = syncClickListener;
    }

    public final void run() {
        SettingsActions.syncSettings(this.listener.activity);
    }
}
