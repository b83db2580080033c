/*
 * Shows the network-error message after a download finishes with a missing or too-small file; it
 * leaves the progress dialog alone, because the completion callback closes that through its own
 * task.
 */
package com.jalronor.android;

import android.content.Context;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.DialogBuilder;

/** Runnable to show download failed dialog */
final class DownloadFailedDialogTask2 implements Runnable {
    final ApkDownloadCallback callback;

    DownloadFailedDialogTask2(ApkDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Falls back to the application context when there is no current context; with neither, no
        // dialog appears.
        Context ctx = Utility.getCurrentContext();
        if (ctx == null) {
            ctx = Utility.getContext();
        }
        if (ctx != null) {
            Utility.showDialog(new DialogBuilder(ctx, R.layout.dialog_message)
                .setMessageResId(R.string.upgradenetworkerror)
                .setDefaultButton(R.string.ok, null)
                .show(null));
        }
    }
}
