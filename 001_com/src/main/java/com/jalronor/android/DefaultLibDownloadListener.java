/*
 * Drives the library download loop one library at a time and decides what happens when the loop
 * ends.
 */
package com.jalronor.android;

import com.belnovio.android.util.CacheCleaner;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.LibData;

import java.io.File;

final class DefaultLibDownloadListener implements LibDownloadListener {
	
	/**
	 * Each call comes from LibDownloadTask or LibDownloadProgress and is handled under
	 * LibManager.lock. A library that reports an error is retried while downloadTimes is below 2.
	 * The trace is: first error 0→1, second error 1→2, and the third error marks it completed, so
	 * a library gets up to three attempts. If some library is still incomplete, the next
	 * background round is scheduled. Once all are complete, the outcome is decided for the whole
	 * list: one error anywhere takes the error path, and nothing is installed in that round.
	 */
	@Override
    public final void onDownloaded(LibData libData) {
		if (libData != null) {
			synchronized(LibManager.lock) {
				if (libData.hasError() && libData.downloadTimes < 2) {
					libData.downloadTimes++;
				} else {
					libData.isCompleted = true;
				}
				if (LibManager.allLibsCompleted()) {
					String errorMessage = "";
					boolean hasError = false;
					// Builds one line per failed library, separated by "\r\n". For example, two
					// failures give "[ffmpeg]unzip error\r\n[cocos2d]length = 0".
					for (int i = 0; i < LibManager.libList.size(); i++) {
						if (((LibData)LibManager.libList.get(i)).hasError()) {
							if (errorMessage.length() > 0) {
								errorMessage += "\r\n";
							}
							errorMessage += String.format("[%s]%s", ((LibData)LibManager.libList.get(i)).libName, Utility.checkNullString(((LibData)LibManager.libList.get(i)).errorMessage));
							hasError = true;
						}
					}
					if (hasError) {
						CacheCleaner.reportEventLabel(Utility.getCurrentContext(), "LibDownloadError", Utility.getLibType().name());
						//下载遇到错误
						if (LibManager.progressDialog != null) {
							Utility.runInUIThread(new DismissProgressDialogTask());
						}
						// Emptying progressMap makes LibDownloadProgress and UpdateLibProgressTask
						// ignore late progress callbacks. Clearing checking lets performUpdate or
						// a retry start a new round.
						LibManager.progressMap.clear();
						LibManager.checking = false;
						// The error dialog, with its retry button, only appears in fallback mode.
						// Otherwise the failure is reported as an event and the user sees nothing.
						if (LibManager.usingFallback) {
							Utility.runInUIThread(new ShowLibErrorTask(errorMessage));
						}
					} else {
						//下载完成
						boolean hasSuccess = false;
						for (int i = 0; i < LibManager.libList.size(); i++) {
							LibData ld = (LibData)LibManager.libList.get(i);
							if (ld.isDownloadedSuccess()) {
								// Copies the downloaded library next to the others under the .bak
								// name. loadLib later renames that file to the real .so name. The
								// new version is stored only after the copy, and then the unzipped
								// file is removed.
								Utility.copyFile(ld.downloadedFilePath, Utility.combinePath(AppConfig.getLibsDirectory(), LibManager.getLibFileName(ld.libName) + ".bak"), true);
								AppConfig.setConfig(LibManager.getVersionKey(ld.libName), String.valueOf(ld.newVersion));
								Utility.deleteFile(new File(ld.downloadedFilePath));
								hasSuccess = true;
							}
						}
						if (hasSuccess) {
							CacheCleaner.reportEventLabel(Utility.getCurrentContext(), "LibDownloadSuccess", Utility.getLibType().name());
						}
						if (LibManager.progressDialog != null) {
							Utility.runInUIThread(new DismissProgressTask());
						}
						if (LibManager.usingFallback && hasSuccess) {
							Utility.runInUIThread(new ShowLibSuccessTask());
						}
						LibManager.progressMap.clear();
						LibManager.checking = false;
					}
				} else {
					// Not every library is done yet, so the next round picks up the first
					// incomplete one, which can be the same library being retried.
					LibManager.startBackgroundDownload();
				}
			}
		}
	}
}
