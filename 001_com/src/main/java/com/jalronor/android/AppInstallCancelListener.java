/*
 * Handles the cancel button of the market-app flow. While a download thread is pending, it asks
 * the user to confirm first, and AppInstallCancelConfirmListener does the actual stop. With no
 * download running, it simply closes the shared dialog.
 */
package com.jalronor.android;

import android.content.Context;
import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.DialogBuilder;

final class AppInstallCancelListener implements android.view.View.OnClickListener {
    final Context context;

    AppInstallCancelListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        // A pending thread means a transfer is running, so stopping it takes a second, explicit
        // confirmation.
        if (TransferRouter.pendingThread != null) {
            Utility.showDialog(new DialogBuilder(this.context, R.layout.dialog_base)
                .setMessageResId(R.string.dlg_market_app_cancel_msg)
                .setButton(R.id.button_confirm, R.string.btn_confirm, new AppInstallCancelConfirmListener(this))
                .setButton(R.id.button_cancel, R.string.btn_cancel, (android.view.View.OnClickListener)null)
                .show((android.view.View.OnClickListener)null));
        } else if (TransferRouter.marketDialog != null) {
            // Nothing is downloading, so the market dialog can be closed at once.
            TransferRouter.marketDialog.dismiss();
            TransferRouter.marketDialog = null;
        }
    }
}
