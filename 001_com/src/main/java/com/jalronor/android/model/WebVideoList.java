package com.jalronor.android.model;

import com.belnovio.android.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One page of a video list answer. outofDate and timeLabel come from the response cache, not from
 * the JSON.
 */
public class WebVideoList {
	public ArrayList<WebVideo> videos;
	public int totalCount;
	public boolean outofDate;
	public String timeLabel;

	/**
	 * Reads "total" and the "videos" array, which stands either at the root or inside a
	 * "video_list" object.
	 */
	public static WebVideoList parseJson(JSONObject json) {
		if (json == null)
			return null;
		WebVideoList list = new WebVideoList();
		list.totalCount = JsonUtils.optInt(json, "total", 0);
		JSONObject holder = json.has("videos") ? json : JsonUtils.optJsonObject(json, "video_list");
		list.videos = WebVideo.parseArray(JsonUtils.optJsonArray(holder, "videos"), 0);
		return list;
	}
}
