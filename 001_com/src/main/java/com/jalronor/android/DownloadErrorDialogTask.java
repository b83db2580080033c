/*
 * Runs on the UI thread after a download error. It closes the shared market dialog and then shows
 * a failure message with a single confirm button. The context is taken from the owning click
 * listener.
 */
package com.jalronor.android;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.DialogBuilder;

final class DownloadErrorDialogTask implements Runnable {
    final AppDownloadProgressListener listener;

    DownloadErrorDialogTask(AppDownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The progress dialog is closed first, so the failure message is not left stacked behind
        // it.
        if (TransferRouter.marketDialog != null) {
            TransferRouter.marketDialog.dismiss();
            TransferRouter.marketDialog = null;
        }
        Utility.showDialog(new DialogBuilder(this.listener.owner.context, R.layout.dialog_base)
            .setMessageResId(R.string.dlg_market_app_download_failed_msg)
            .setDefaultButton(R.string.btn_confirm, null)
            .show((android.view.View.OnClickListener)null));
    }
}
