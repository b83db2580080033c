/*
 * Background step that advances the library download loop by exactly one library. It takes the
 * first library not yet marked completed. The library is either downloaded or, when no upgrade is
 * needed, passed straight to the listener. The break ensures only one library is handled per run.
 * The next run is scheduled by DefaultLibDownloadListener through
 * LibManager.startBackgroundDownload. When every library is already completed, the run does
 * nothing.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.LibData;

final class LibDownloadTask implements Runnable {
	@Override
	public final void run() {
		for (int i = 0; i < LibManager.libList.size(); i++) {
			LibData libData = (LibData)LibManager.libList.get(i);
			if (libData.isCompleted) {
				continue;
			}
			if (libData.needUpgrade()) {
				// The zip gets a timestamped name in the libs directory. performUpdate's
				// cleanLibFiles removes any such file left over, because its name does not end in
				// .so or .so.bak.
				String zipPath = Utility.combinePath(AppConfig.getLibsDirectory(), libData.libName + "_" + String.valueOf(System.currentTimeMillis()) + ".zip");
				HttpRequest.downloadFile(libData.url, zipPath, false, new LibDownloadProgress(libData, zipPath, LibManager.downloadListener));
			} else {
				LibManager.downloadListener.onDownloaded(libData);
			}
			break;
		}
	}
}
