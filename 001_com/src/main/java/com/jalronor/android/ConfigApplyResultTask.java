/*
 * Runs on the UI thread after ConfigApplyTask and shows a plugin-reset success or failure toast,
 * chosen by the parse result it was given.
 */
package com.jalronor.android;

final class ConfigApplyResultTask implements Runnable {
    final boolean success;
    final ConfigApplyTask task;

    ConfigApplyResultTask(ConfigApplyTask configApplyTask, boolean z) {
        this.task = configApplyTask;
        this.success = z;
    }

    public final void run() {
        this.task.callback.activity.showToast(this.task.callback.activity.getString(this.success ? R.string.plugin_reset_success : R.string.plugin_reset_fail), 80);
    }
}
