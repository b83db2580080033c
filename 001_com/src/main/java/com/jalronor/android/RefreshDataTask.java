/*
 * Flushes pending ad logs, statistics and other pending logs, then refreshes the stored IP info,
 * in that order.
 */
package com.jalronor.android;

import com.jalronor.android.config.AppConfig;

final class RefreshDataTask implements Runnable {
    final NetworkStatusChangeBroadcastReceiver receiver;

    RefreshDataTask(NetworkStatusChangeBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        MoliLogHelper.sendPendingAdLogs();
        MoliStatHelper.flushStats(true);
        MoliLogHelper.flushPending();
        AppConfig.refreshIpInfo();
    }
}
