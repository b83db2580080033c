/*
 * Runs startup housekeeping. It enables AppStartupHelper when webvideo.db holds any
 * LightExerciseHistory rows, then runs a fixed series of cleanup and upload calls and deletes old
 * ad resource files.
 */
package com.jalronor.android;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.plugin.PluginHelper;
import com.belnovio.android.util.Utility;
import com.jalronor.android.library.WebVideoDatabase;

import java.io.File;

final class StartupCleanupTask implements Runnable {
    StartupCleanupTask() {
    }

    @Override
    public final void run() {
        WebVideoDatabase db = WebVideoDatabase.open("webvideo.db");
        if (db != null) {
            String countStr = db.queryFirstValue("select count(*) from LightExerciseHistory");
            int count = Utility.parseInt(countStr);
            db.close();
            // Only a positive count sets the flag, and this task never clears it.
            if (count > 0) {
                AppStartupHelper.enabled = true;
            }
        }

        UpgradeManager.deleteStaleApks();
        AppStartupHelper.trimLogFiles();
        AppStartupHelper.clearTempFolder();
        MoliLogHelper.uploadDumpFiles();
        MoliStatHelper.uploadStatFiles();
        MoliLogHelper.flushConfiguredLevels();
        CacheManager.cleanCacheIfDue();
        PluginHelper.cleanOutputFolder(Utility.getContext());

        File adFolder = new File(BaseSetting.getAdResFolder());
        if (adFolder.exists()) {
            // listFiles returns null on an I/O error or for a non-directory, which this null check
            // covers.
            File[] files = adFolder.listFiles();
            if (files != null) {
                for (File f : files) {
                    long modified = f.lastModified();
                    // Age in seconds. 1296000 s is 15 days (1296000 / 86400), so files last
                    // modified more than 15 days ago are deleted. A future timestamp gives a
                    // negative age and the file stays.
                    long age = (System.currentTimeMillis() - modified) / 1000;
                    if (age > 1296000) {
                        Utility.deleteFile(f);
                    }
                }
            }
        }
    }
}
