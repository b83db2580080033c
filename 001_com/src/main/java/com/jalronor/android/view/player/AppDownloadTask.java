package com.jalronor.android.view.player;

import com.jalronor.android.TransferRouter;
import com.jalronor.android.model.AppItem;

/**
 * Offers the video app named by the data plugin in the market, on the UI thread.
 */
final class AppDownloadTask implements Runnable {
    final PlayerInfoView view;
    final AppItem appItem;

    AppDownloadTask(PlayerInfoView view, AppItem appItem) {
        this.view = view;
        this.appItem = appItem;
    }

    @Override
    public final void run() {
        TransferRouter.openMarketApp(this.view.getContext(), this.appItem);
    }
}
