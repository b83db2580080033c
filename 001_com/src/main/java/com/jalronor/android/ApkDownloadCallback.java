/*
 * Receives progress, completion and error events for an upgrade APK download. UI work is posted to
 * the UI thread as separate runnables that check the shared static UpgradeManager.downloadDialog.
 * On success the temporary file is renamed, its path is saved in config and the install starts.
 */
package com.jalronor.android;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.CacheCleaner;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

import java.io.File;

/** Callback for APK download progress */
final class ApkDownloadCallback extends HttpRequest.OnDownloadProgress {
    final ProgressBar progressBar;
    final TextView speedText;
    final String apkPath;
    /**
     * Wall-clock millis when the download began; onCompleted subtracts it to report the download
     * duration.
     */
    final long startTime;

    ApkDownloadCallback(ProgressBar progressBar, TextView speedText, String apkPath, long startTime) {
        this.progressBar = progressBar;
        this.speedText = speedText;
        this.apkPath = apkPath;
        this.startTime = startTime;
    }

    @Override
    public final void onCompleted(long size) {
        if (UpgradeManager.downloadDialog != null) {
            Utility.runInUIThread(new DismissProgressTask2(this));
        }

        File downloadFile = new File(this.apkPath);
        // A missing file or one under 1 MiB (1,048,576 bytes) counts as a failed download: the
        // error dialog is shown and the partial file removed.
        if (!downloadFile.exists() || downloadFile.length() < 1024 * 1024) {
            Utility.runInUIThread(new DownloadFailedDialogTask2(this));
            Utility.deleteFile(downloadFile);
            return;
        }

        Context appContext = Utility.getContext();
        if (appContext == null) {
            return;
        }

        long duration = System.currentTimeMillis() - this.startTime;
        CacheCleaner.reportEventDuration(appContext, "Upgrade_Download_Duration", duration);

        // Drops the trailing .tmp, so apkPath must end with it, e.g. /dir/app.apk.tmp becomes
        // /dir/app.apk.
        String readyPath = this.apkPath.substring(0, this.apkPath.length() - ".tmp".length());
        File readyFile = new File(readyPath);
        downloadFile.renameTo(readyFile);
        AppConfig.setConfig("config_upgrade_apkpath", readyFile.getAbsolutePath());

        CacheCleaner.reportEventLabel(appContext, "Upgrade_Install", String.valueOf(Utility.getVersionCode()));
        Utility.installApk(readyFile, appContext);
        Utility.deleteFile(downloadFile);
    }

    @Override
    public final void onError(Exception e) {
        Utility.deleteFile(new File(this.apkPath));
        Utility.runInUIThread(new DownloadErrorTask(this));
    }

    /**
     * Progress updates are skipped once the dialog is gone, for example after the user cancels.
     */
    @Override
    public final void onProgressChanged(int progress, float speed) {
        if (UpgradeManager.downloadDialog != null) {
            Utility.runInUIThread(new ProgressUpdateTask(this, progress, speed));
        }
    }
}
