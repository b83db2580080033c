/*
 * Receives download callbacks for a market-app APK. It posts all dialog work through
 * Utility.runInUIThread rather than touching views inline. On completion, a temp file of at least
 * 10240 bytes is renamed to the final APK path and installed; a smaller or missing file is treated
 * as a failed download. On error, the temp file is deleted and an error dialog is shown. Progress
 * updates rewrite the confirm button's label with the percentage.
 */
package com.jalronor.android;

import android.view.View;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.CacheCleaner;
import com.belnovio.android.util.Utility;

import java.io.File;

final class AppDownloadProgressListener extends HttpRequest.OnDownloadProgress {
    final AppDownloadClickListener owner;
    final View view;
    final String tempPath;
    final String apkPath;

    AppDownloadProgressListener(AppDownloadClickListener owner, View view, String tempPath, String apkPath) {
        this.owner = owner;
        this.view = view;
        this.tempPath = tempPath;
        this.apkPath = apkPath;
    }

    @Override
    public final void onCompleted(long totalBytes) {
        if (TransferRouter.marketDialog != null) {
            Utility.runInUIThread(new DownloadCompleteDismissTask(this));
        }
        File tempFile = new File(this.tempPath);
        // Anything under 10240 bytes (10 KiB) is assumed not to be a usable APK. For example, a
        // 3000-byte file leads to the failure dialog rather than an install.
        if (tempFile.exists() && tempFile.length() >= 10240L) {
            tempFile.renameTo(new File(this.apkPath));
            CacheCleaner.reportEventLabel(Utility.getCurrentContext(), "MarketApp_Install", this.owner.appItem.title);
            Utility.installApk(new File(this.apkPath), Utility.getCurrentContext());
        } else {
            Utility.runInUIThread(new DownloadFailedDialogTask(this));
        }
        // Clears whatever is still at the temp path, such as an undersized download.
        Utility.deleteFile(tempFile);
    }

    @Override
    public final void onError(Exception exception) {
        File tempFile = new File(this.tempPath);
        Utility.deleteFile(tempFile);
        Utility.runInUIThread(new DownloadErrorDialogTask(this));
    }

    @Override
    public final void onProgressChanged(int progress, float speed) {
        // Progress updates are skipped once the dialog has been closed.
        if (TransferRouter.marketDialog != null) {
            Utility.runInUIThread(new DownloadProgressTextTask(this, progress));
        }
    }
}
