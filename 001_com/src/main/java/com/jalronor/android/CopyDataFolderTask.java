/*
 * Background job that copies the app's private data directory, which is the parent of its files
 * directory, into a fresh folder on external storage, then dismisses loading.
 */
package com.jalronor.android;

import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.config.AppConfig;

import java.io.File;

final class CopyDataFolderTask implements Runnable {
    final MRBaseActivity activity;

    CopyDataFolderTask(MRBaseActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        String srcpath = Utility.getContext().getFilesDir().getParent();
        String desPath = Utility.combinePath(AppConfig.getExternalStoragePath(), "MoliData");
        File desdir = new File(desPath);
        // The destination is deleted and recreated first, so the copy does not merge with an older
        // export.
        Utility.deleteFile(desdir);
        if (!desdir.exists()) {
            desdir.mkdirs();
        }
        Utility.copyFile(srcpath, desPath);
        if (this.activity != null) {
            this.activity.dismissLoadingDelayed();
        }
    }
}
