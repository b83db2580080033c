/*
 * Copies the UI background images and a UI zip from assets into the cache, unpacks the zip,
 * records the app version code as the installed UI resource version and sets needCopyUiRes. Runs
 * only with a context and a positive screen short side.
 */
package com.jalronor.android;

import android.content.Context;

import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

final class UiResourceInstaller implements Runnable {
    UiResourceInstaller() {
    }

    @Override
    public final void run() {
        Context context = Utility.getContext();
        if (context != null && AppStartupHelper.getScreenShortSide() > 0) {
            Utility.copyAssets(context, "bg_videolist.png",
                    Utility.combinePath(AppConfig.getIndexCachePath(), "bg_videolist.png"), true);
            Utility.copyAssets(context, "bg_videoinfo.jpg",
                    Utility.combinePath(AppConfig.getIndexCachePath(), "bg_videoinfo.jpg"), true);

            String zipName;
            // Large screens get the 1080 package and others the default one; both unpack into the
            // same MoliTVUI folder under the index cache path.
            if (AppStartupHelper.isLargeScreen()) {
                zipName = "MoliTVUI-1080.zip";
            } else {
                zipName = "MoliTVUI.zip";
            }

            String outputPath = Utility.combinePath(AppConfig.getCachePath(), zipName);
            // The zip is copied to the cache path first, because unZipFile reads from a file path,
            // not from assets.
            Utility.copyAssets(context, zipName, outputPath, true);
            Utility.unZipFile(outputPath, Utility.combinePath(AppConfig.getIndexCachePath(), "MoliTVUI"));
            // The version is recorded only after unpacking, so the stored value follows the
            // installed files.
            AppConfig.setConfig("config_uires_version", String.valueOf(Utility.getVersionCode()));
            // Back to true once the package is in place: IndexScene takes tile clicks only then.
            AppStartupHelper.needCopyUiRes = true;
        }
    }
}
