/*
 * Background job that deletes the cache directory, logs how long that took, and prunes the temp
 * folder, the app-log folder and the index files. It then builds a settings row that holds the new
 * cache size and hands it to ClearCacheResultTask on the UI thread.
 */
package com.jalronor.android;

import android.text.format.Formatter;

import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.FunctionItemData;

import java.io.File;

final class ClearCacheTask implements Runnable {
    final MRBaseActivity activity;

    ClearCacheTask(MRBaseActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        long time = System.currentTimeMillis();
        Utility.deleteFile(new File(AppConfig.getCachePath()), true);
        MoliLogHelper.sendInfo("clearCache duration: " + String.valueOf(System.currentTimeMillis() - time));
        // Any failure while pruning these extra folders is swallowed, so the row is still rebuilt
        // and the user still gets feedback.
        try {
            Utility.clearFolder(AppConfig.getTempPath(), 300000);
            Utility.clearFolder(AppConfig.getAppLogPath(), 1440000);
            IndexResourceUtils.cleanupIndexFiles();
        } catch (Throwable th) {
        }
        if (this.activity != null) {
            FunctionItemData item = new FunctionItemData();
            item.title = this.activity.getString(R.string.clear_preplay_cache);
            item.tag = 5011;
            // If measuring the size fails, the row gets a null description.
            try {
                item.desc = Formatter.formatFileSize(this.activity, SettingsActions.calcSize(new File(AppConfig.getCachePath())));
            } catch (Exception e) {
                item.desc = null;
            }
            this.activity.dismissLoadingDelayed();
            Utility.runInUIThread(new ClearCacheResultTask(this, item));
        }
    }
}
