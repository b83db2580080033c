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
        UpgradeManager.dismissNoticeDialog();

        Context context = Utility.getCurrentContext();
        if (context == null) {
            context = Utility.getContext();
        }
        if (context == null) return;

        Utility.showDialog(new DialogBuilder(context, 2130903055)
            .setMessageResId(2131361933)  // R.string.confirmupgradetips
            .setSubMessageResId(2131361934)  // R.string.confirmupgradetip
            .setButton(R.integer.DialogButton1, 2131361929, new UpgradeConfirmClickListener(this))  // R.string.upgradenow
            .setButton(R.integer.DialogButton2, 2131361932, null)  // R.string.upgradelater
            .show(null));
    }
}
