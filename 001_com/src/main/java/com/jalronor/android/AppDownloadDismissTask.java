/*
 * Runs on the UI thread after a cached APK is handed to the installer, closing and clearing the
 * shared market dialog if it is still open.
 */
package com.jalronor.android;

final class AppDownloadDismissTask implements Runnable {
    final AppDownloadClickListener owner;

    AppDownloadDismissTask(AppDownloadClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (TransferRouter.marketDialog != null) {
            TransferRouter.marketDialog.dismiss();
            TransferRouter.marketDialog = null;
        }
    }
}
