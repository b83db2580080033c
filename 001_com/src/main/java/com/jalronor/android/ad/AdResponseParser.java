/*
 * Turns an ad server JSON reply into one AdSlot of image and video resources. Each entry of the
 * "edata" array becomes an ImageResource or VideoResource whose UrlAction pairs the entry's
 * clickUrl with a click report URL carrying the device parameters from buildRequestParams.
 */
package com.jalronor.android.ad;

import com.belnovio.android.ads.AdSlot;
import com.belnovio.android.ads.ImageResource;
import com.belnovio.android.ads.UrlAction;
import com.belnovio.android.ads.VideoResource;
import com.belnovio.android.common.BuildType;
import com.belnovio.android.util.Utility;
import com.belnovio.android.util.JsonUtils;
import com.jalronor.android.config.AppConfig;

import java.net.InetAddress;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdResponseParser {

	public static AdSlot parseAdResponse(String response)
	{
		JSONObject data = JsonUtils.parseJsonObject(response);
		// The result is null on unparseable input, on a missing or empty edata, and when no entry
		// has a known type.
		if (data == null) return null;
		
		JSONArray edata = JsonUtils.optJsonArray(data, "edata");
		if (edata == null || edata.length() == 0) {
			return null;
		}
		
		AdSlot res = new AdSlot();
		for (int i = 0; i < edata.length(); ++i) {
			JSONObject media = JsonUtils.getJsonObjectAt(edata, i);
			if (media == null)
				continue;
			String type = JsonUtils.optString(media, "type", null);
			if ("image".equals(type)) {
				ImageResource img = new ImageResource();
				img.resId = JsonUtils.optString(media, "iid", null);
				// time is in seconds: 15 becomes 15000 ms.
				img.duration = JsonUtils.optInt(media, "time", 0) * 1000;
				img.url = JsonUtils.optString(media, "url", null);
				String clickUrl = JsonUtils.optString(media, "clickUrl", null);
				// Non-official builds report to the test host.
				img.clickAction = new UrlAction(clickUrl, (AppConfig.getBuildType() != BuildType.Official ? "http://vtest.api.adserver.example/clickpause.php" : "http://v.api.adserver.example/clickpause.php") + "?" + buildRequestParams());
				res.resources.add(img);
			} else if ("video".equals(type) || "mp4".equals(type)) {
				VideoResource v = new VideoResource();
				v.resId = JsonUtils.optString(media, "vid", null);
				v.duration = JsonUtils.optInt(media, "time", 0) * 1000;
				v.url = JsonUtils.optString(media, "url", null);
				String clickUrl = JsonUtils.optString(media, "clickUrl", null);
				v.clickAction = new UrlAction(clickUrl, (AppConfig.getBuildType() != BuildType.Official ? "http://vtest.api.adserver.example/clickprem.php" : "http://v.api.adserver.example/clickprem.php") + "?" + buildRequestParams());
				res.resources.add(v);
			}
		}
		// Only resources is filled here.
		return res.resources.size() > 0 ? res : null;
	}
	
	private static String buildRequestParams()
	{
		InetAddress addr = Utility.getCurrentIp();
		// The IP is empty when no current address is found.
		String ip = addr == null ? "" : addr.getHostAddress();
		// Android id and IMEI go through Utility.encode; the IP is inserted as is.
		return String.format("androidid=%s&ip=%s&placementid=%s&imei=%s", Utility.encode(Utility.getAndroidId()), ip, "YOUR_PLACEMENT_ID", Utility.encode(Utility.getIMEI()));
	}
}
