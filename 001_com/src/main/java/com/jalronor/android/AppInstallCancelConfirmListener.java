/*
 * Confirms cancellation of a market-app download. It closes the shared dialog and stops the
 * download thread.
 */
package com.jalronor.android;

import android.view.View;

final class AppInstallCancelConfirmListener implements android.view.View.OnClickListener {
    final AppInstallCancelListener owner;

    AppInstallCancelConfirmListener(AppInstallCancelListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (TransferRouter.marketDialog != null) {
            TransferRouter.marketDialog.dismiss();
            TransferRouter.marketDialog = null;
        }
        // Interrupting the thread and nulling the field together marks that no download is
        // pending.
        if (TransferRouter.pendingThread != null) {
            TransferRouter.pendingThread.interrupt();
            TransferRouter.pendingThread = null;
        }
    }
}
