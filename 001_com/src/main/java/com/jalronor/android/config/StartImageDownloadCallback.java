package com.jalronor.android.config;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.Utility;

/**
 * Finishes a startup image download. On success it records the url as start_image, so
 * ConfigJsonApplier will not fetch the same url again. On error it copies the bundled start.jpg
 * instead and leaves start_image unchanged.
 */
final class StartImageDownloadCallback implements AsyncRequest {
    final StartImageDownloader downloader;

    StartImageDownloadCallback(StartImageDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void RequestComplete(Object param, Object result) {
        AppConfig.setConfig("start_image", downloader.imageUrl);
    }

    @Override
    public final void RequestError(Object param, int errorCode, String errorMessage) {
        final String startImagePath = Utility.combinePath(AppConfig.getIndexCachePath(), "start.jpg");
        Utility.copyAssets("start.jpg", startImagePath, true);
    }
}
