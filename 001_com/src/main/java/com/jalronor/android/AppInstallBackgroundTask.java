/*
 * Runnable that hands its stored context and AppItem to TransferRouter.openMarketApp when it runs.
 */
package com.jalronor.android;

import android.content.Context;

import com.jalronor.android.model.AppItem;

final class AppInstallBackgroundTask implements Runnable {
    final Context context;
    final AppItem appItem;

    AppInstallBackgroundTask(Context context, AppItem appItem) {
        this.context = context;
        this.appItem = appItem;
    }

    @Override
    public final void run() {
        TransferRouter.openMarketApp(this.context, this.appItem);
    }
}
