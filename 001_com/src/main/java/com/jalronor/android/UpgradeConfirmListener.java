/*
 * First step of a two-step upgrade confirmation: closes the upgrade notice and opens a dialog
 * whose "upgrade now" button starts the download through UpgradeConfirmClickListener, while
 * "upgrade later" has no listener.
 */
package com.jalronor.android;

import android.content.Context;
import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.DialogBuilder;

/** First confirmation dialog before upgrade */
final class UpgradeConfirmListener implements View.OnClickListener {
    final String versionName;
    final int versionCode;

    UpgradeConfirmListener(String versionName, int versionCode) {
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    @Override
    public final void onClick(View v) {
        // The notice is closed before the context lookup, so if no context is found the user is
        // left with no dialog at all.
        UpgradeManager.dismissNoticeDialog();

        Context context = Utility.getCurrentContext();
        if (context == null) {
            context = Utility.getContext();
        }
        if (context == null) return;

        Utility.showDialog(new DialogBuilder(context, R.layout.dialog_default)
            .setMessageResId(R.string.confirmupgradetips)
            .setSubMessageResId(R.string.confirmupgradetip)
            .setButton(R.integer.DialogButton1, R.string.upgradenow, new UpgradeConfirmClickListener(this))
            .setButton(R.integer.DialogButton2, R.string.upgradelater, null)
            .show(null));
    }
}
