/*
 * Shows the scan result on the UI thread. The title becomes "Total: " plus totalSize formatted by
 * Android's Formatter, and the action button is enabled and given focus.
 */
package com.jalronor.android.activity;

import android.text.format.Formatter;

final class ListFilesTotalSizeRunnable implements Runnable {
    final ListFilesScanTask scanTask;

    ListFilesTotalSizeRunnable(ListFilesScanTask listFilesScanTask) {
        this.scanTask = listFilesScanTask;
    }

    @Override
    public final void run() {
        if (this.scanTask.scanRunnable.activity.titleText != null) {
            // formatFileSize picks the unit from the byte count, e.g. 1536000 bytes shows as a
            // megabyte value rather than raw bytes.
            this.scanTask.scanRunnable.activity.titleText.setText("Total: " + Formatter.formatFileSize(this.scanTask.scanRunnable.activity, this.scanTask.scanRunnable.activity.totalSize));
        }
        // Each view is checked separately, so a missing title still lets the button be enabled.
        if (this.scanTask.scanRunnable.activity.actionButton != null) {
            this.scanTask.scanRunnable.activity.actionButton.setEnabled(true);
            this.scanTask.scanRunnable.activity.actionButton.requestFocus();
        }
    }
}
