/*
 * UI-thread task posted when the config response is missing or not a string; it shows the same
 * server-info error toast.
 */
package com.jalronor.android;

final class ConfigRequestFailTask implements Runnable {
    final ConfigRequestCallback callback;

    ConfigRequestFailTask(ConfigRequestCallback configRequestCallback) {
        this.callback = configRequestCallback;
    }

    public final void run() {
        this.callback.activity.showToast(this.callback.activity.getString(R.string.get_server_info_error), 80);
    }
}
