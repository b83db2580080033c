package com.jalronor.android.config;

import com.belnovio.android.util.Utility;

/**
 * Clears start_image and copies the bundled start.jpg asset over the cached startup image, so the
 * next start_img is treated as new.
 */
final class StartImageDefaultRestorer implements Runnable {
    final ConfigJsonApplier parser;

    StartImageDefaultRestorer(ConfigJsonApplier parser) {
        this.parser = parser;
    }

    @Override
    public final void run() {
        AppConfig.setConfig("start_image", "");
        final String startImagePath = Utility.combinePath(AppConfig.getIndexCachePath(), "start.jpg");
        Utility.copyAssets("start.jpg", startImagePath, true);
    }
}
