package com.jalronor.android.model;

import com.belnovio.android.util.JsonUtils;

import org.json.JSONObject;

/**
 * One episode of a video's collection (season), as listed by the episode list and the video
 * detail ("firstPlay", "lastEpisode").
 */
public class WebVideoItem {
	public int videoId;
	public int collectionId;
	public int episodeId;
	public int number;
	public String title;
	public String desc;
	public String thumbnail;

	/**
	 * Returns null for a null or empty object.
	 */
	public static WebVideoItem parseJsonItem(JSONObject json) {
		if (json == null || json.length() == 0)
			return null;
		WebVideoItem item = new WebVideoItem();
		item.videoId = JsonUtils.optInt(json, "videoId", 0);
		item.collectionId = JsonUtils.optInt(json, "collectionId", 0);
		item.episodeId = JsonUtils.optInt(json, "episodeId", 0);
		item.number = JsonUtils.optInt(json, "number", 0);
		item.title = JsonUtils.optString(json, "title", null);
		item.desc = JsonUtils.optString(json, "desc", null);
		item.thumbnail = JsonUtils.optString(json, "thumbnail", null);
		return item;
	}
}
