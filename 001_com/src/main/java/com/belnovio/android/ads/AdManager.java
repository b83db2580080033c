package com.belnovio.android.ads;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;

import java.io.File;

/**
 * Downloads ad files into the ad resource folder and sends ad log urls.
 */
public final class AdManager {

	/**
	 * Returns the local file for url, downloading it first when it is not there yet (named by the
	 * url's MD5, written to a .tmp name and renamed only when complete). Null for an empty url or
	 * a failed download.
	 */
	public static String downloadFile(String url) {
		if (Utility.stringIsEmpty(url))
			return null;
		String fileName = Utility.combinePath(BaseSetting.getAdResFolder(), MD5Util.getMD5String(url));
		if (!Utility.isFileExists(fileName)) {
			String tempFile = fileName + ".tmp";
			if (HttpRequest.downloadFile(url, tempFile))
				Utility.RenameFile(tempFile, fileName);
			else
				Utility.deleteFile(new File(tempFile));
		}
		if (!Utility.isFileExists(fileName)) {
			Utility.LogD("MoliAdLog", "downloadFile fail: " + url);
			return null;
		}
		return fileName;
	}

	/**
	 * Sends the log url in the background, with the app arguments appended when addParameters is
	 * set. A url that cannot be sent is saved in the ad log folder, where the app retries it later.
	 */
	public static void sendLog(final String url, final boolean addParameters) {
		if (Utility.stringIsEmpty(url))
			return;
		Utility.runInBackground(new SendLogTask(url, addParameters));
	}

	private static void sendLogNow(String url, boolean addParameters) {
		if (addParameters)
			url = Utility.appendUrlQuery(url, BaseSetting.getArguments());
		if (Utility.checkRealNetwork() && HttpRequest.checkHttpConnected(url)) {
			Utility.LogD("MoliAdLog", "sendLogSuccess: " + url);
			return;
		}
		Utility.LogD("MoliAdLog", "sendLogFail: " + url);
		long ticks = System.currentTimeMillis();
		File file = new File(Utility.combinePath(BaseSetting.getAdLogFolder(), String.valueOf(ticks)));
		while (file.exists()) {
			ticks++;
			file = new File(Utility.combinePath(BaseSetting.getAdLogFolder(), String.valueOf(ticks)));
		}
		Utility.saveFile(file.getAbsolutePath(), url);
	}

	private static final class SendLogTask implements Runnable {
		private final String url;
		private final boolean addParameters;

		SendLogTask(String url, boolean addParameters) {
			this.url = url;
			this.addParameters = addParameters;
		}

		@Override
		public void run() {
			sendLogNow(url, addParameters);
		}
	}
}
