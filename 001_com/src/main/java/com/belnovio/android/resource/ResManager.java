package com.belnovio.android.resource;

import com.belnovio.android.common.BaseSetting;

import java.io.File;

/**
 * Hands out the downloader that plug-in managers use to fetch new plug-in files; downloads land in
 * the app's temp folder before they are checked and copied.
 */
public class ResManager {
	private ResourceDownloader mDownloader;

	public synchronized ResourceDownloader getDownloader() {
		if (mDownloader == null)
			mDownloader = new ResourceDownloader(new File(BaseSetting.getTempPath(), "res"));
		return mDownloader;
	}
}
