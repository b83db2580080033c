/*
 * Makes sure BaseContentProvider.Default holds a provider, creating an AppContentProvider when it
 * is empty, and then stops that provider's worker.
 */
package com.jalronor.android;

import com.belnovio.android.common.BaseContentProvider;

final class ContentProviderInitTask implements Runnable {
    final NetworkStatusChangeBroadcastReceiver receiver;

    ContentProviderInitTask(NetworkStatusChangeBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        if (BaseContentProvider.Default == null) {
            // Default must be an AppContentProvider for the cast below to work.
            BaseContentProvider.Default = new AppContentProvider();
        }
        ((AppContentProvider) BaseContentProvider.Default).stopWorker();
    }
}
