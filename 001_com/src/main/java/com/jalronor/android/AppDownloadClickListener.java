/*
 * Handles a download tap for one AppItem. If an APK for the item's package and version is already
 * on disk, it installs that file and closes the dialog. Otherwise it downloads into a timestamped
 * temp file. The download thread is stored in TransferRouter.pendingThread, and an
 * AppDownloadProgressListener carries the temp and final paths. Cancel listeners, progress
 * callbacks and completion handling all work from that shared state.
 */
package com.jalronor.android;

import android.content.Context;
import android.view.View;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.CacheCleaner;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.AppItem;

import java.io.File;

final class AppDownloadClickListener implements android.view.View.OnClickListener {
    final Context context;
    final AppItem appItem;

    AppDownloadClickListener(Context context, AppItem appItem) {
        this.context = context;
        this.appItem = appItem;
    }

    @Override
    public final void onClick(View v) {
        boolean useCachePath;
        String cacheDir = AppStartupHelper.getExternalCachePath();
        // True when no external cache path is available, in which case the app's internal files
        // directory is used instead.
        useCachePath = Utility.stringIsEmpty(cacheDir);
        if (useCachePath) {
            cacheDir = this.context.getFilesDir().getAbsolutePath();
        }
        String version = this.appItem.version == null ? "" : this.appItem.version;
        // For package "com.example.app" and version "2.1", this gives "com.example.app_2.1.apk". A
        // null version gives "com.example.app_.apk".
        String finalApkPath = Utility.combinePath(cacheDir, this.appItem.packageName + "_" + version + ".apk");
        // A finished file from an earlier download is installed directly, and nothing is fetched
        // again.
        if (Utility.isFileExists(finalApkPath)) {
            CacheCleaner.reportEventLabel(Utility.getCurrentContext(), "MarketApp_Install", this.appItem.title);
            Utility.installApk(new File(finalApkPath), Utility.getCurrentContext());
            if (TransferRouter.marketDialog != null) {
                Utility.runInUIThread(new AppDownloadDismissTask(this));
            }
        } else {
            // The current millis make each attempt's temp name distinct, for example
            // "com.example.app.<millis>.apk.tmp". The ".tmp" suffix keeps it apart from the final
            // name until the size check passes.
            String tempDownloadName = this.appItem.packageName + "." + System.currentTimeMillis() + ".apk.tmp";
            String tempDownloadPath = Utility.combinePath(cacheDir, tempDownloadName);
            CacheCleaner.reportEventLabel(this.context, "MarketApp_Download", this.appItem.title);
            // In the internal-directory case, only the bare file name is passed together with the
            // flag. Otherwise the full external path is passed.
            String downloadFileName = useCachePath ? tempDownloadName : tempDownloadPath;
            // Stored in the shared field so the cancel listeners can interrupt this download.
            TransferRouter.pendingThread = HttpRequest.downloadFile(this.appItem.downloadUrl, downloadFileName, useCachePath, new AppDownloadProgressListener(this, v, tempDownloadPath, finalApkPath));
            // Rebinds the dialog's confirm button to a cancel-download action, so the next tap
            // stops this transfer.
            TransferRouter.marketDialog.setButton(R.id.button_confirm, R.string.btn_cancel_download, new AppDownloadCancelListener(this));
        }
    }
}
