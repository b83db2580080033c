/*
 * Confirms an upgrade cancel: it dismisses and clears the shared download dialog if one is
 * showing, then interrupts the thread held by the owning listener.
 */
package com.jalronor.android;

import android.view.View;

final class ConfirmCancelListener implements View.OnClickListener {
    final CancelThreadDialogListener owner;

    ConfirmCancelListener(CancelThreadDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (AppStartupHelper.downloadDialog != null) {
            AppStartupHelper.downloadDialog.dismiss();
            AppStartupHelper.downloadDialog = null;
        }
        this.owner.thread.interrupt();
    }
}
