/*
 * Starts a file scan by showing the loading indicator, then runs ListFilesScanTask in the
 * background so the walk of the app file folder stays off this thread.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;

final class ListFilesScanRunnable implements Runnable {
    final ListFilesActivity activity;

    ListFilesScanRunnable(ListFilesActivity listFilesActivity) {
        this.activity = listFilesActivity;
    }

    @Override
    public final void run() {
        this.activity.showLoadingSafely();
        Utility.runInBackground(new ListFilesScanTask(this));
    }
}
