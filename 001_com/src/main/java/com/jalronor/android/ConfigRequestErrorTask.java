/*
 * UI-thread task posted on a request error; it shows the server-info error toast through the
 * callback's activity.
 */
package com.jalronor.android;

final class ConfigRequestErrorTask implements Runnable {
    final ConfigRequestCallback callback;

    ConfigRequestErrorTask(ConfigRequestCallback configRequestCallback) {
        this.callback = configRequestCallback;
    }

    public final void run() {
        this.callback.activity.showToast(this.callback.activity.getString(R.string.get_server_info_error), 80);
    }
}
