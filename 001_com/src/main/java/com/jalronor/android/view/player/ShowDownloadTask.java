package com.jalronor.android.view.player;

import com.jalronor.android.config.AppConfig;

/**
 * Shows the download guide the first time the download view appears; dismissGuide records it as
 * seen.
 */
final class ShowDownloadTask implements Runnable {
    final PlayerDownloadView view;

    ShowDownloadTask(PlayerDownloadView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (!"1".equals(AppConfig.getConfig("config_firstdownload", "0"))) {
            PlayerDownloadView.showGuide(this.view);
        }
    }
}
