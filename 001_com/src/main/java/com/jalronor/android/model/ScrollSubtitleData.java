package com.jalronor.android.model;

import com.belnovio.android.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The scrolling comments (danmaku) of a video or channel: the texts of the "list" entries, in
 * the order the server sends them.
 */
public class ScrollSubtitleData {
	public ArrayList<String> messages = new ArrayList<String>();

	public ScrollSubtitleData(JSONObject json) {
		JSONArray list = JsonUtils.optJsonArray(json, "list");
		if (list == null)
			return;
		for (int i = 0; i < list.length(); i++) {
			String text = JsonUtils.optString(JsonUtils.getJsonObjectAt(list, i), "content", null);
			if (text != null && text.length() > 0)
				messages.add(text);
		}
	}
}
