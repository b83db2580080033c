/*
 * Receives the HTTP callbacks for one APK download and turns them into UI work and installation.
 * Progress callbacks post ApkProgressUpdateTask only while AppStartupHelper.downloadDialog exists.
 * Completion first posts ApkDismissProgressTask, then checks the file and either installs it or
 * posts ApkInstallFailedTask. Errors delete the partial file and post ApkDownloadErrorTask. The
 * callbacks are not assumed to run on the UI thread, so every view change goes through
 * Utility.runInUIThread.
 */
package com.jalronor.android;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnovio.android.net.util.HttpRequest.OnDownloadProgress;
import com.belnovio.android.util.CacheCleaner;
import com.belnovio.android.util.Utility;

import java.io.File;

final class ApkDownloadProgress extends OnDownloadProgress {
	final ProgressBar progressBar;
	final TextView statusText;
	/**
	 * Path the download is written to. Its last four characters are cut off to form the final
	 * install path, so it must be at least four characters long.
	 */
	final String apkPath;
	final String appId;

	ApkDownloadProgress(ProgressBar progressBar, TextView statusText, String apkPath, String appId) {
		this.progressBar = progressBar;
		this.statusText = statusText;
		this.apkPath = apkPath;
		this.appId = appId;
	}

	@Override
	public final void onCompleted(long length) {
		if (AppStartupHelper.downloadDialog != null) {
			Utility.runInUIThread(new ApkDismissProgressTask(this));
		}
		File apkFile = new File(apkPath);
		// Anything missing or under 10240 bytes (10 KB) is treated as a failed download rather
		// than handed to the installer.
		if (!apkFile.exists() || apkFile.length() < 10240L) {
			Utility.runInUIThread(new ApkInstallFailedTask(this));
		} else {
			// Drops the last four characters of the path. For example, "/d/a.apk.tmp" becomes
			// "/d/a.apk". The renamed file is what gets reported and installed.
			File toFile = new File(apkPath.substring(0, apkPath.length() - 4));
			apkFile.renameTo(toFile);
			CacheCleaner.reportEventLabel(Utility.getCurrentContext(), "MarketApp_Install", appId);
			Utility.installApk(toFile, Utility.getCurrentContext());
		}
		// Runs on both branches. After a successful rename nothing is left at apkPath, and after a
		// rejected download this removes the short or partial file.
		Utility.deleteFile(new File(apkPath));
	}

	@Override
	public final void onError(Exception ex) {
		Utility.deleteFile(new File(apkPath));
		Utility.runInUIThread(new ApkDownloadErrorTask(this));
	}

	@Override
	public final void onProgressChanged(int progress, float bytesPerMillis) {
		// This is checked here to avoid posting work once the dialog is gone. The posted task
		// checks again, because the dialog can be dismissed before the task runs.
		if (AppStartupHelper.downloadDialog != null) {
			Utility.runInUIThread(new ApkProgressUpdateTask(this, progress, bytesPerMillis));
		}
	}
}
