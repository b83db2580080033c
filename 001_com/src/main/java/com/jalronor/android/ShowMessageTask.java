/*
 * UI-thread task that shows, as a toast on its activity, whichever restore tip
 * RestoreBackupCallback chose, success or failure.
 */
package com.jalronor.android;

final class ShowMessageTask implements Runnable {
    final int messageResId;
    final RestoreBackupCallback callback;

    ShowMessageTask(RestoreBackupCallback restoreBackupCallback, int i) {
        this.callback = restoreBackupCallback;
        this.messageResId = i;
    }

    public final void run() {
        this.callback.activity.showToast(this.callback.activity.getString(this.messageResId), 80);
    }
}
