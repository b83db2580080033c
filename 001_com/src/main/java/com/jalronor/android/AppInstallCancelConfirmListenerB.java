/*
 * Confirm action for AppInstallCancelListenerB. It dismisses the shared market dialog and stops
 * any download thread held in TransferRouter.
 */
package com.jalronor.android;

import android.view.View;

final class AppInstallCancelConfirmListenerB implements android.view.View.OnClickListener {
    final AppInstallCancelListenerB owner;

    AppInstallCancelConfirmListenerB(AppInstallCancelListenerB owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (TransferRouter.marketDialog != null) {
            TransferRouter.marketDialog.dismiss();
            TransferRouter.marketDialog = null;
        }
        // The pending thread is cleared only after it has been interrupted, so no reference to the
        // stopped download remains.
        if (TransferRouter.pendingThread != null) {
            TransferRouter.pendingThread.interrupt();
            TransferRouter.pendingThread = null;
        }
    }
}
