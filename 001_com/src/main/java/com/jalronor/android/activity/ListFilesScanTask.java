/*
 * Background step of the scan that walks the app file folder through scanFiles. If the title view
 * still exists, it then posts ListFilesTotalSizeRunnable to the UI thread and dismisses the
 * loading indicator.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

import java.io.File;

final class ListFilesScanTask implements Runnable {
    final ListFilesScanRunnable scanRunnable;

    ListFilesScanTask(ListFilesScanRunnable listFilesScanRunnable) {
        this.scanRunnable = listFilesScanRunnable;
    }

    @Override
    public final void run() {
        this.scanRunnable.activity.scanFiles(new File(AppConfig.getAppFilePath()));
        // When titleText is null, neither the total is shown nor the loading indicator dismissed.
        if (this.scanRunnable.activity.titleText != null) {
            Utility.runInUIThread(new ListFilesTotalSizeRunnable(this));
            this.scanRunnable.activity.dismissLoadingDelayed();
        }
    }
}
