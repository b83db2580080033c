/*
 * Cancels an in-flight market-app download. It dismisses and clears TransferRouter.marketDialog,
 * then interrupts the thread in TransferRouter.pendingThread and clears that field.
 */
package com.jalronor.android;

import android.view.View;

final class AppDownloadCancelListener implements android.view.View.OnClickListener {
    final AppDownloadClickListener owner;

    AppDownloadCancelListener(AppDownloadClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (TransferRouter.marketDialog != null) {
            TransferRouter.marketDialog.dismiss();
            TransferRouter.marketDialog = null;
        }
        // The thread is interrupted only if present, but the field is nulled either way, so later
        // checks see no pending download.
        if (TransferRouter.pendingThread != null) {
            TransferRouter.pendingThread.interrupt();
        }
        TransferRouter.pendingThread = null;
    }
}
