/*
 * Runnable that looks for the cache file under the external storage path and tells the user,
 * through a toast, whether it was found.
 */
package com.jalronor.android;

import com.belnovio.android.util.CacheFileUtil;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.config.AppConfig;

import java.io.File;

final class CheckCacheFileTask implements Runnable {
    final MRBaseActivity activity;

    CheckCacheFileTask(MRBaseActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        int msgResId;
        String fullPath = CacheFileUtil.getCacheFilePath(AppConfig.getExternalStoragePath());
        if (Utility.isFileExists(fullPath)) {
            new File(fullPath);
            msgResId = R.string.read_cached_file;
        } else {
            msgResId = R.string.cache_file_not_exist;
        }
        // With a null activity the check still runs, but no loading indicator is dismissed and no
        // toast appears.
        if (this.activity != null) {
            this.activity.dismissLoadingDelayed();
            this.activity.showToast(this.activity.getString(msgResId), 80);
        }
    }
}
