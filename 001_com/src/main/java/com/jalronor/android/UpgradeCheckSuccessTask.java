/*
 * UI-thread task that shows the update-check done toast; it is posted after any completed
 * response, whether or not an upgrade was found.
 */
package com.jalronor.android;

final class UpgradeCheckSuccessTask implements Runnable {
    final UpgradeCheckCallback callback;

    UpgradeCheckSuccessTask(UpgradeCheckCallback upgradeCheckCallback) {
        this.callback = upgradeCheckCallback;
    }

    public final void run() {
        this.callback.activity.showToast(this.callback.activity.getString(R.string.update_check_done), 80);
    }
}
