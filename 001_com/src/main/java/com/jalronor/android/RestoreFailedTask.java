/*
 * UI-thread task that shows the restore failure toast after RestoreBackupCallback receives a
 * request error.
 */
package com.jalronor.android;

final class RestoreFailedTask implements Runnable {
    final RestoreBackupCallback callback;

    RestoreFailedTask(RestoreBackupCallback restoreBackupCallback) {
        this.callback = restoreBackupCallback;
    }

    public final void run() {
        this.callback.activity.showToast(this.callback.activity.getString(R.string.restore_bottom_fail), 80);
    }
}
