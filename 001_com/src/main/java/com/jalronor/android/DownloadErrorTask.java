/*
 * Runs on the UI thread after a download error: closes the progress dialog, then shows a
 * network-error message with a single OK button.
 */
package com.jalronor.android;

import android.content.Context;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.DialogBuilder;

/** Runnable to handle download error */
final class DownloadErrorTask implements Runnable {
    final ApkDownloadCallback callback;

    DownloadErrorTask(ApkDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (UpgradeManager.downloadDialog != null) {
            UpgradeManager.downloadDialog.dismiss();
            UpgradeManager.downloadDialog = null;
        }

        // Uses the current context when available, else the application context; if both are null
        // the error message is not shown.
        Context errorCtx = Utility.getCurrentContext();
        if (errorCtx == null) {
            errorCtx = Utility.getContext();
        }
        if (errorCtx != null) {
            Utility.showDialog(new DialogBuilder(errorCtx, R.layout.dialog_message)
                .setMessageResId(R.string.upgradenetworkerror)
                .setDefaultButton(R.string.ok, null)
                .show(null));
        }
    }
}
