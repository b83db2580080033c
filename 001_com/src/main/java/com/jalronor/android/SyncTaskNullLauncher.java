/*
 * Runs SettingsActions.syncSettings without passing an activity.
 */
package com.jalronor.android;

final class SyncTaskNullLauncher implements Runnable {
    SyncTaskNullLauncher() {
    }

    public final void run() {
        SettingsActions.syncSettings(null);
    }
}
