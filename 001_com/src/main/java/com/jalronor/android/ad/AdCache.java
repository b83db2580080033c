/*
 * Keeps one downloaded image ad per ImageType on disk and tracks the one on screen. requestAd asks
 * the ad server, and AdDownloadCallback writes a JSON record at getAdFilePath plus the image file,
 * which loadCachedAd reads back. getReadyAd stamps the show time and puts the ad in memoryCache,
 * peekCachedAd reads that entry unchanged, and reportAdClosed sends the close log and drops it.
 * reportAdClosed sends nothing unless getReadyAd ran for that type first.
 */
package com.jalronor.android.ad;

import android.util.SparseArray;

import com.belnovio.android.util.Utility;
import com.belnovio.android.ads.ImageResource;
import com.belnovio.android.ads.ImageType;
import com.jalronor.android.MoliLogHelper;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;

import java.io.File;

import org.json.JSONObject;

public final class AdCache {

	/**
	 * Ads currently shown, keyed by adType.getValue(); an entry lives from getReadyAd until
	 * reportAdClosed.
	 */
	private static SparseArray memoryCache = new SparseArray();
	
	public static void requestAd(ImageType adType)
	{
		String url = String.format("http://%s/getad.aspx?p=%s&%s&%s", AppConfig.getAdDomain(), adType.name().toLowerCase(), AppConfig.getArguments(), AppConfig.getIpInfoParams());
		Utility.LogD("MoliAdLog", "request " + url);
		// The tag 0 goes through to AdDownloadCallback, which does not read it.
		WebDataApi.loadString(url, new AdDownloadCallback(adType), 0);
	}
	
	/**
	 * Reads the stored record for one type. Invalid JSON, a missing url or log, or a missing
	 * local image deletes the record and returns null. The image file itself is not deleted here.
	 */
	public static ImageResource loadCachedAd(ImageType adType)
	{
		File adFile = new File(getAdFilePath(adType));
		if (adFile.exists()) {
			Object json = Utility.parseJSONObject(Utility.readFile(adFile.getAbsolutePath()));
			if (json != null && json instanceof JSONObject) {
				ImageResource ad = new ImageResource((JSONObject)json);
				if (Utility.stringIsEmpty(ad.url) || Utility.stringIsEmpty(ad.log) || !Utility.isFileExists(ad.localPath)) {
					Utility.deleteFile(adFile);
					return null;
				} else {
					return ad;
				}
			} else {
				Utility.deleteFile(adFile);
			}			
		}
		return null;
	}
	
	public static ImageResource peekCachedAd(ImageType adType)
	{
		return (ImageResource)memoryCache.get(adType.getValue());
	}
	
	public static ImageResource getReadyAd(ImageType adType)
	{
		ImageResource ad = loadCachedAd(adType);
		// loadCachedAd has already checked the local image; the second check covers a file removed
		// in between.
		if (ad == null || !Utility.isFileExists(ad.localPath))
			return null;
		// timestamp (the show time) is the start point of the duration reported on close.
		ad.timestamp = System.currentTimeMillis();
		memoryCache.put(adType.getValue(), ad);
		return ad;
	}
	
	public static void reportAdClosed(ImageType adType)
	{
		ImageResource ad = (ImageResource)memoryCache.get(adType.getValue());
		if (ad != null) {
			// Example: shown at 1000 ms and closed at 6000 ms gives duration=5000 appended to the
			// ad's log URL.
			long duration = System.currentTimeMillis() - ad.timestamp;
			MoliLogHelper.sendLog(Utility.appendUrlQuery(ad.log, String.format("duration=%d", duration)));
			memoryCache.remove(adType.getValue());
		}
	}
	
	static String getAdFilePath(ImageType adType)
	{
		// The record is named by the type's numeric value inside the ad folder, so each type has
		// exactly one record path.
		return Utility.combinePath(AppConfig.getAdFolder(), String.valueOf(adType.getValue()));
	}
}
