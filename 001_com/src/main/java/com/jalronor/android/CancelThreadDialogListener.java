/*
 * On click, asks the user to confirm cancelling an upgrade, and confirming goes to
 * ConfirmCancelListener, which interrupts the thread held here. Nothing is shown when there is no
 * current context.
 */
package com.jalronor.android;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.DialogBuilder;

final class CancelThreadDialogListener implements View.OnClickListener {
    final Thread thread;

    CancelThreadDialogListener(Thread t) {
        this.thread = t;
    }

    @Override
    public final void onClick(View v) {
        Context context = Utility.getCurrentContext();
        if (context != null) {
            // Only the first button gets a listener; the second has none, so choosing it leaves
            // the thread running.
            Dialog dialog = new DialogBuilder(context, R.layout.dialog_message)
                    .setMessageResId(R.string.cancelupgrade)
                    .setButton(R.integer.DialogButton1, R.string.ok, new ConfirmCancelListener(this))
                    .setButton(R.integer.DialogButton2, R.string.cancel, null)
                    .show((View.OnClickListener) null);
            Utility.showDialog(dialog);
        }
    }
}
