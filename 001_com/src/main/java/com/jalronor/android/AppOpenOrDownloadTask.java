/*
 * Shows one of two confirmation dialogs for an AppItem, depending on whether a PackageInfo was
 * supplied. A non-null PackageInfo leads to an "open" dialog whose confirm button starts the app.
 * A null one leads to a "download" dialog whose confirm button starts a fresh download through
 * AppStartupHelper. Each confirm listener reads this task's context and AppItem; cancel buttons
 * have no listener.
 */
package com.jalronor.android;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.AppItem;
import com.jalronor.android.view.widget.DialogBuilder;

final class AppOpenOrDownloadTask implements Runnable {
    final PackageInfo info;
    final Context context;
    final AppItem appItem;

    AppOpenOrDownloadTask(PackageInfo info, Context context, AppItem appItem) {
        this.info = info;
        this.context = context;
        this.appItem = appItem;
    }

    @Override
    public final void run() {
        // A PackageInfo was supplied, so the dialog offers to open the app.
        if (this.info != null) {
            Utility.showDialog(new DialogBuilder(this.context, R.layout.dialog_base)
                .setMessage(String.format(this.context.getString(R.string.dlg_market_app_open_msg), this.appItem.title))
                .setButton(R.id.button_confirm, R.string.btn_confirm, new AppOpenClickListener(this))
                .setButton(R.id.button_cancel, R.string.btn_cancel, (android.view.View.OnClickListener)null)
                .show((android.view.View.OnClickListener)null));
        } else {
            // With no PackageInfo, the dialog offers a download. The item title is formatted into
            // both the message and the sub-message.
            Utility.showDialog(new DialogBuilder(this.context, R.layout.dialog_base)
                .setMessage(String.format(this.context.getString(R.string.dlg_market_app_download_msg), this.appItem.title))
                .setSubMessage(String.format(this.context.getString(R.string.dlg_market_app_download_info), this.appItem.title))
                .setButton(R.id.button_confirm, R.string.btn_confirm, new AppRedownloadClickListener(this))
                .setButton(R.id.button_cancel, R.string.btn_cancel, (android.view.View.OnClickListener)null)
                .show((android.view.View.OnClickListener)null));
        }
    }
}
