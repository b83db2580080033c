/*
 * Starts web source order initialisation with the argument true; AppContentProvider.initialize
 * schedules it on a background thread.
 */
package com.jalronor.android;

import com.jalronor.android.model.WebVideoSourceOrder;

final class SourceOrderInitTask implements Runnable {
    final AppContentProvider owner;

    SourceOrderInitTask(AppContentProvider owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        WebVideoSourceOrder.initData(true);
    }
}
