/*
 * Posted to the UI thread when a download completes; it closes the shared progress dialog and
 * nulls its static reference so later progress updates are skipped.
 */
package com.jalronor.android;

/** Runnable to dismiss progress dialog */
final class DismissProgressTask2 implements Runnable {
    final ApkDownloadCallback callback;

    DismissProgressTask2(ApkDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (UpgradeManager.downloadDialog != null) {
            UpgradeManager.downloadDialog.dismiss();
            UpgradeManager.downloadDialog = null;
        }
    }
}
