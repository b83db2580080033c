package com.jalronor.android.model;

import com.belnovio.android.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of a star list answer. outofDate and timeLabel come from the response cache, not from
 * the JSON.
 */
public class StarList {
	public ArrayList<Star> stars;
	public int totalCount;
	public boolean outofDate;
	public String timeLabel;

	/**
	 * Reads "total" and the "stars" array; entries without a positive id are skipped.
	 */
	public static StarList parseJson(JSONObject json) {
		if (json == null)
			return null;
		StarList list = new StarList();
		list.totalCount = JsonUtils.optInt(json, "total", 0);
		list.stars = new ArrayList<Star>();
		JSONArray array = JsonUtils.optJsonArray(json, "stars");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = JsonUtils.getJsonObjectAt(array, i);
				if (item == null)
					continue;
				Star star = new Star();
				star.id = JsonUtils.optInt(item, "id", 0);
				star.name = JsonUtils.optString(item, "name", null);
				star.icon = JsonUtils.optString(item, "imgUrl", null);
				if (star.id > 0)
					list.stars.add(star);
			}
		}
		return list;
	}
}
