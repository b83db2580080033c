/*
 * Posted from onCompleted to close and clear the shared market dialog on the UI thread once the
 * download has finished.
 */
package com.jalronor.android;

final class DownloadCompleteDismissTask implements Runnable {
    final AppDownloadProgressListener listener;

    DownloadCompleteDismissTask(AppDownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (TransferRouter.marketDialog != null) {
            TransferRouter.marketDialog.dismiss();
            TransferRouter.marketDialog = null;
        }
    }
}
