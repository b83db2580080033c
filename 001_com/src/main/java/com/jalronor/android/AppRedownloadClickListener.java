/*
 * Confirm action of the download dialog. It reports a MarketApp_Download event for the item's
 * title, then passes the item's URL, package name and title to AppStartupHelper.downloadApk.
 */
package com.jalronor.android;

import android.view.View;

import com.belnovio.android.util.CacheCleaner;

final class AppRedownloadClickListener implements android.view.View.OnClickListener {
    final AppOpenOrDownloadTask owner;

    AppRedownloadClickListener(AppOpenOrDownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        CacheCleaner.reportEventLabel(this.owner.context, "MarketApp_Download", this.owner.appItem.title);
        AppStartupHelper.downloadApk(this.owner.appItem.downloadUrl, this.owner.appItem.packageName, this.owner.appItem.title);
    }
}
