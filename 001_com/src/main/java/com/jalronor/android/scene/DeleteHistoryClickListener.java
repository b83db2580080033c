/*
 * Starts a DeleteHistoryThread when the history dialog's OK button is clicked, so removing the
 * single entry runs in the background.
 */
package com.jalronor.android.scene;

import android.view.View;

final class DeleteHistoryClickListener implements View.OnClickListener {
    final ShowHistoryDialogTask task;

    DeleteHistoryClickListener(ShowHistoryDialogTask showHistoryDialogTask) {
        this.task = showHistoryDialogTask;
    }

    public final void onClick(View v) {
        new DeleteHistoryThread(this).start();
    }
}
