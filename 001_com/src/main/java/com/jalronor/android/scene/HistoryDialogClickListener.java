/*
 * Starts a ClearHistoryThread to wipe the whole history in the background; it is attached to the
 * dialog's cancel-slot button, which is labelled clear-all.
 */
package com.jalronor.android.scene;

import android.view.View;

final class HistoryDialogClickListener implements View.OnClickListener {
    final ShowHistoryDialogTask task;

    HistoryDialogClickListener(ShowHistoryDialogTask showHistoryDialogTask) {
        this.task = showHistoryDialogTask;
    }

    public final void onClick(View v) {
        new ClearHistoryThread(this).start();
    }
}
