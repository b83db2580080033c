/*
 * UI-thread task that confirms a finished live channel update with a toast on the callback's
 * activity.
 */
package com.jalronor.android;

final class LiveChannelRefreshSuccessTask implements Runnable {
    final LiveChannelRefreshCallback callback;

    LiveChannelRefreshSuccessTask(LiveChannelRefreshCallback liveChannelRefreshCallback) {
        this.callback = liveChannelRefreshCallback;
    }

    public final void run() {
        this.callback.activity.showToast(this.callback.activity.getString(R.string.update_done), 80);
    }
}
