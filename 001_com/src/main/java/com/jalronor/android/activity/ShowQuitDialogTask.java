/*
 * Builds and shows the quit confirmation dialog on the activity reached through BackPressTask. The
 * dialog is stored in _quitDialog, so a second request while it is still showing does nothing.
 */
package com.jalronor.android.activity;

import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.view.widget.DialogBuilder;

final class ShowQuitDialogTask implements Runnable {
    final BackPressTask parent;

    ShowQuitDialogTask(BackPressTask parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // A new dialog is built only when none exists yet or the previous one is no longer
        // showing.
        if (parent.activity._quitDialog == null || !parent.activity._quitDialog.isShowing()) {
            // The app name is filled into quit_confirm. OK gets a ShowListClickListener that holds
            // this task, and Cancel gets no listener.
            parent.activity._quitDialog = new DialogBuilder(
                parent.activity,
                R.layout.dialog_message
            ).setMessage(
                parent.activity.getString(
                    R.string.quit_confirm,
                    parent.activity.getString(R.string.app_name)
                )
            ).setButton(
                R.id.btnOK,
                R.string.ok,
                new ShowListClickListener(this)
            ).setButton(
                R.id.btnCancel,
                R.string.cancel,
                null
            ).show((View.OnClickListener) null);
            // The dialog returned by the builder's show call is also passed to Utility.showDialog.
            Utility.showDialog(parent.activity._quitDialog);
        }
    }
}
