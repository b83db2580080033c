package com.jalronor.android.model;

import com.belnovio.android.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A topic (a themed list of entries) with its images. topicItems is filled only for a topic's
 * detail.
 */
public class Topic {
	/**
	 * A topic's kind; VodPlayList topics open as playlists.
	 */
	public enum TopicType {
		Normal, VodPlayList
	}

	public int id;
	public String title;
	public boolean isNew;
	public String thumbnail;
	public String topicBg;
	public String topicPosterImg;
	public ArrayList<TopicItem> topicItems;

	/**
	 * Reads one topic of a topic list.
	 */
	static Topic parseJson(JSONObject json) {
		if (json == null)
			return null;
		Topic topic = new Topic();
		topic.id = JsonUtils.optInt(json, "topicId", 0);
		topic.title = JsonUtils.optString(json, "title", null);
		topic.isNew = JsonUtils.optInt(json, "isNew", 0) == 1;
		topic.thumbnail = JsonUtils.optString(json, "thumbnail", null);
		topic.topicBg = JsonUtils.optString(json, "topicBg", null);
		topic.topicPosterImg = JsonUtils.optString(json, "posterImg", null);
		return topic;
	}

	/**
	 * Reads a topic's detail: its fields and the entries in "list".
	 */
	public static Topic parserTopicData(JSONObject json) {
		Topic topic = parseJson(json);
		if (topic != null)
			topic.topicItems = TopicItem.parserTopicItems(JsonUtils.optJsonArray(json, "list"));
		return topic;
	}
}
