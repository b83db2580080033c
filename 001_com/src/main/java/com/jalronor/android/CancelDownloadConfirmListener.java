/*
 * Handles the OK button of the cancel-upgrade prompt: closes the shared download dialog, clears
 * its static reference so progress updates stop, and interrupts the download thread held by the
 * parent listener.
 */
package com.jalronor.android;

import android.view.View;

/** Confirm cancel download listener */
final class CancelDownloadConfirmListener implements View.OnClickListener {
    final CancelDownloadListener parent;

    CancelDownloadConfirmListener(CancelDownloadListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        if (UpgradeManager.downloadDialog != null) {
            UpgradeManager.downloadDialog.dismiss();
            UpgradeManager.downloadDialog = null;
        }
        this.parent.downloadThread.interrupt();
    }
}
