/*
 * Asks the user to confirm cancelling an upgrade download; the OK button passes this listener to
 * the confirm listener, which reads downloadThread from it.
 */
package com.jalronor.android;

import android.content.Context;
import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.DialogBuilder;

/** Cancel download button listener */
final class CancelDownloadListener implements View.OnClickListener {
    final Thread downloadThread;

    CancelDownloadListener(Thread downloadThread) {
        this.downloadThread = downloadThread;
    }

    @Override
    public final void onClick(View v) {
        // Prefers the current context and falls back to the application context; with neither, no
        // prompt is shown and the download continues.
        Context ctx = Utility.getCurrentContext();
        if (ctx == null) {
            ctx = Utility.getContext();
        }
        if (ctx == null) return;

        Utility.showDialog(new DialogBuilder(ctx, R.layout.dialog_message)
            .setMessageResId(R.string.cancelupgrade)
            .setButton(R.integer.DialogButton1, R.string.ok, new CancelDownloadConfirmListener(this))
            .setButton(R.integer.DialogButton2, R.string.cancel, null)
            .show(null));
    }
}
