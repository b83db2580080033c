/*
 * Confirm action of the "open app" dialog. It reports a MarketApp_Open event for the item's title,
 * then launches the app through AppItem.startApp.
 */
package com.jalronor.android;

import android.view.View;

import com.belnovio.android.util.CacheCleaner;

final class AppOpenClickListener implements android.view.View.OnClickListener {
    final AppOpenOrDownloadTask owner;

    AppOpenClickListener(AppOpenOrDownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        CacheCleaner.reportEventLabel(this.owner.context, "MarketApp_Open", this.owner.appItem.title);
        this.owner.appItem.startApp(this.owner.context);
    }
}
