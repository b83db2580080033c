/*
 * Reports an "AppUpgrade" event through CacheCleaner, with the stored message as its label, using
 * the application context.
 */
package com.jalronor.android;

import com.belnovio.android.util.CacheCleaner;
import com.belnovio.android.util.Utility;

final class UpgradeEventRunnable implements Runnable {
    final String message;

    UpgradeEventRunnable(String msg) {
        this.message = msg;
    }

    @Override
    public final void run() {
        CacheCleaner.reportEventLabel(Utility.getContext(), "AppUpgrade", this.message);
    }
}
