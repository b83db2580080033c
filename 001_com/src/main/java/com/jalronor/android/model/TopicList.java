/*
 * Builds one page of topics: totalCount from "total", then each entry of "list" through
 * Topic.parseJson, keeping array order; a null JSON yields null.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of a topic list answer.
 */
public class TopicList {
	public int totalCount;
	public ArrayList<Topic> tpoics;

	/**
	 * Reads "total" and the topics in "list".
	 */
	public static TopicList parseJson(JSONObject json) {
		if (json == null)
			return null;
		TopicList list = new TopicList();
		list.totalCount = JsonUtils.optInt(json, "total", 0);
		// Set before the array is read, so a missing "list" gives an empty list, never null.
		list.tpoics = new ArrayList<Topic>();
		JSONArray array = JsonUtils.optJsonArray(json, "list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				Topic topic = Topic.parseJson(JsonUtils.getJsonObjectAt(array, i));
				// Topic.parseJson returns null for a null entry; such entries are dropped.
				if (topic != null)
					list.tpoics.add(topic);
			}
		}
		return list;
	}
}
