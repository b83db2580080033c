/*
 * Handles the ad server's reply for one ImageType and brings the on-disk cache in line with it.
 * The reply becomes an ImageResource that is compared with AdCache.loadCachedAd; an empty offer
 * deletes the cached record and image, and a different offer saves a record whose "local" field
 * points at the image in the ad resource folder, downloading it first when absent. Failed requests
 * and non-JSON replies leave the cache as it is.
 */
package com.jalronor.android.ad;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.Utility;
import com.belnovio.android.ads.ImageResource;
import com.belnovio.android.ads.ImageType;
import com.jalronor.android.config.AppConfig;

import java.io.File;

import org.json.JSONObject;

final class AdDownloadCallback implements AsyncRequest {
	final ImageType adType; 
	
	AdDownloadCallback(ImageType adType) {
		this.adType = adType;
	}

	@Override
	public final void RequestComplete(Object arg0, Object arg1) {
		if (arg1 == null || !(arg1 instanceof String))
			return;

		Object json = Utility.parseJSONObject((String) arg1);
		if (json == null || !(json instanceof JSONObject))
			return;

		JSONObject jsonResult = (JSONObject) json;
		ImageResource newAd = new ImageResource((JSONObject) json);
		ImageResource adCache = AdCache.loadCachedAd(adType);

		// Without both url and log the server offers no ad, so the cached record and its
		// image are removed.
		boolean hasAd = !Utility.stringIsEmpty(newAd.url)
				&& !Utility.stringIsEmpty(newAd.log);
		if (!hasAd) {
			if (adCache != null) {
				Utility.deleteFile(new File(AdCache.getAdFilePath(adType)));
				if (!Utility.stringIsEmpty(adCache.localPath))
					Utility.deleteFile(new File(adCache.localPath));
			}
		} else if (!newAd.equals(adCache)) {
			String fileName = Utility.getFileName(newAd.url);
			String newAdFile = Utility.combinePath(
					AppConfig.getAdResFolder(), fileName);
			// An image with the same file name already present is reused without downloading.
			if (Utility.isFileExists(newAdFile)) {
				try {
					jsonResult.put("local", newAdFile);
					Utility.saveFile(AdCache.getAdFilePath(adType), jsonResult.toString());
				} catch (Exception e) {
				}
			} else {
				// The download goes to a .tmp name and is renamed only on success, so a failed
				// download leaves no file at newAdFile.
				String temp = Utility.combinePath(AppConfig.getAdResFolder(),
						fileName + ".tmp");
				if (HttpRequest.downloadFile(newAd.url, temp)) {
					Utility.RenameFile(temp, newAdFile);
					try {
						jsonResult.put("local", newAdFile);
						Utility.saveFile(AdCache.getAdFilePath(adType), jsonResult.toString());
						// The old image is deleted only after the new record is saved, and not
						// when both share a path.
						if (adCache != null
								&& !newAdFile.equals(adCache.localPath))
							Utility.deleteFile(new File(adCache.localPath));
					} catch (Exception e) {
					}
				} else {
					Utility.deleteFile(new File(temp));
				}
			}
		}
	}

	@Override
	public final void RequestError(Object arg0, int arg1, String arg2) {
	}
}
