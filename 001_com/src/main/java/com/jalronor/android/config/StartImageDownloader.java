package com.jalronor.android.config;

import com.belnovio.android.ads.ImageResource;
import com.belnovio.android.ads.ImageType;
import com.belnovio.android.util.Utility;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.ad.AdCache;

/**
 * Installs the startup image for imageUrl. When the cached startup ad has the same url, ignoring
 * case, and its local file exists, that file is copied to start.jpg and recorded right away.
 * Otherwise the url is downloaded straight to start.jpg, and StartImageDownloadCallback records or
 * restores it.
 */
final class StartImageDownloader implements Runnable {
    final ConfigJsonApplier parser;
    final String imageUrl;

    StartImageDownloader(ConfigJsonApplier parser, String imageUrl) {
        this.parser = parser;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void run() {
        final String startImagePath = Utility.combinePath(AppConfig.getIndexCachePath(), "start.jpg");
        final ImageResource resource = AdCache.loadCachedAd(ImageType.Startup);
        if (resource != null && imageUrl.equalsIgnoreCase(resource.url) && Utility.isFileExists(resource.localPath)) {
            Utility.copyFile(resource.localPath, startImagePath, true);
            AppConfig.setConfig("start_image", imageUrl);
        } else {
            WebDataApi.downloadFile(imageUrl, startImagePath, new StartImageDownloadCallback(this), Integer.valueOf(0));
        }
    }
}
