/*
 * Handles the HTTP callbacks for one library zip download. Each outcome is written into the
 * LibData, either as a downloaded file path or an error message, before control passes to the
 * listener. The listener then decides whether to retry, move on or finish. Progress values go into
 * LibManager.progressMap, and the UI-thread refresh is left to UpdateLibProgressTask.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.HttpRequest.OnDownloadProgress;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.LibData;

import java.io.File;

final class LibDownloadProgress extends OnDownloadProgress {
	final LibData libData;
	final String zipPath;
	final LibDownloadListener listener;

	LibDownloadProgress(LibData libData, String zipPath, LibDownloadListener listener) {
		this.libData = libData;
		this.zipPath = zipPath;
		this.listener = listener;
	}
	
	@Override
	public final void onCompleted(long length) {
		// A zero length counts as a failure even when the HTTP layer reports completion.
		if (length > 0) {
			//下载完成
			String unzipPath = Utility.combinePath(AppConfig.getLibsDirectory(), libData.libName + "_" + String.valueOf(System.currentTimeMillis()));
			if (Utility.unZipFile(zipPath, unzipPath)) {
				String filePath = null;
				File[] files = new File(unzipPath).listFiles();
				// The archive must hold exactly one regular file. An empty archive, several
				// entries or a single folder all leave filePath null and set "zip is empty".
				if (files != null && files.length == 1 && files[0].isFile()) {
					filePath = files[0].getAbsolutePath();
				} else {
					libData.errorMessage = "zip is empty";
				}
				libData.setDownloadedFilePath(filePath);
			} else {
				libData.errorMessage = "unzip error";
			}
		} else {
			libData.errorMessage = "length = 0";
		}
		// The listener runs before the zip is deleted. The zip is not needed any more, because
		// only the unzipped file is used.
		if (listener != null) {
			listener.onDownloaded(libData);
		}
		Utility.deleteFile(new File(zipPath));
	}

	@Override
	public final void onError(Exception e) {
		// A null exception leaves errorMessage untouched, so the listener sees whatever error
		// state LibData already had.
		if (e != null) {
			libData.errorMessage = "error: " + e.getMessage();
		}
		Utility.deleteFile(new File(zipPath));
		if (listener != null) {
			listener.onDownloaded(libData);
		}
	}

	@Override
	public final void onProgressChanged(int progress, float bytesPerMillis) {
		// An empty map means no round is being tracked: it was cleared when the round ended, or
		// nothing needed an upgrade. Late callbacks must not put entries back in the map.
		if (LibManager.progressMap.size() == 0) {
			return;
		}
		LibManager.progressMap.put(libData.libName, progress);
		if (LibManager.progressDialog != null) {
			// The rate is in bytes per millisecond. 1 byte/ms is 1000 bytes per second, so the
			// value is shown directly as KB/s.
			Utility.runInUIThread(new UpdateLibProgressTask(bytesPerMillis));
		}
	}
}
