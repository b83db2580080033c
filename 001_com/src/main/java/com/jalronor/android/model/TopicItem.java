package com.jalronor.android.model;

import com.belnovio.android.util.JsonUtils;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One entry of a topic. topicItemType is a TopicItemType ordinal and decides what data holds: the
 * target id (Integer) for a video, star or topic, the channel id (String) for a live channel, a
 * WebVideoEpisode, a ParsePlayItem, an AppItem or a TransferData.
 */
public class TopicItem {
	public enum TopicItemType {
		TOPICWEBVIDEO, TOPICWEBVIDEOITEM, TOPICSTAR, TOPIC, TOPICLIVECHANNEL, TOPICPLAYITEM, MARKET, TRANSFERDATA
	}

	public int id;
	public String name;
	public String desc;
	public String icon;
	public boolean isNew;
	public int videoDefinition;
	public int topicItemType;
	public Object data;
	public String log_click;
	public String log_view;

	public TopicItem() {
	}

	/**
	 * Reads one entry. A type of 0 or more is the entry's type; -1 takes the entry's own "type".
	 * data stays null when the entry lacks what its type needs.
	 */
	public TopicItem(JSONObject json, int type) {
		if (json == null)
			return;
		id = JsonUtils.optInt(json, "id", 0);
		name = JsonUtils.optString(json, "title", null);
		desc = JsonUtils.optString(json, "desc", null);
		icon = JsonUtils.optString(json, "imgUrl", null);
		isNew = JsonUtils.optInt(json, "isNew", 0) == 1;
		videoDefinition = JsonUtils.optInt(json, "vd", 0);
		log_click = JsonUtils.optString(json, "log_click", null);
		log_view = JsonUtils.optString(json, "log_view", null);
		topicItemType = type >= 0 ? type : JsonUtils.optInt(json, "type", 0);
		int vid = JsonUtils.optInt(json, "vid", 0);
		if (topicItemType == TopicItemType.TOPICWEBVIDEO.ordinal() || topicItemType == TopicItemType.TOPICSTAR.ordinal()
				|| topicItemType == TopicItemType.TOPIC.ordinal()) {
			data = Integer.valueOf(vid);
		} else if (topicItemType == TopicItemType.TOPICLIVECHANNEL.ordinal()) {
			data = JsonUtils.optString(json, "vid", null);
		} else if (topicItemType == TopicItemType.TOPICWEBVIDEOITEM.ordinal()) {
			data = new WebVideoEpisode(vid, JsonUtils.optInt(json, "cid", 0), JsonUtils.optInt(json, "eid", 0), JsonUtils.optInt(json, "number", 0),
					JsonUtils.optString(json, "videoTitle", null), JsonUtils.optString(json, "collectionTitle", null), name, desc);
		} else if (topicItemType == TopicItemType.TOPICPLAYITEM.ordinal()) {
			String url = JsonUtils.optString(json, "url", null);
			if (!Utility.stringIsEmpty(url))
				data = new ParsePlayItem(name, url);
		} else if (topicItemType == TopicItemType.MARKET.ordinal()) {
			data = new AppItem(json.toString());
		} else if (topicItemType == TopicItemType.TRANSFERDATA.ordinal()) {
			JSONObject transfer = JsonUtils.optJsonObject(json, "transfer");
			if (transfer != null)
				data = new TransferData(transfer);
		}
	}

	public static ArrayList<TopicItem> parserTopicItems(JSONArray array) {
		return parserTopicItems(array, -1);
	}

	/**
	 * Parses the entries of array, each with the given type (-1: its own). Entries whose data
	 * cannot be built are skipped.
	 */
	public static ArrayList<TopicItem> parserTopicItems(JSONArray array, int type) {
		ArrayList<TopicItem> result = new ArrayList<TopicItem>();
		if (array == null)
			return result;
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = JsonUtils.getJsonObjectAt(array, i);
			TopicItem item = json == null ? null : new TopicItem(json, type);
			if (item != null && item.data != null)
				result.add(item);
		}
		return result;
	}

	/**
	 * A short name of what the entry opens, for statistics.
	 */
	public String getDataName() {
		if (data instanceof WebVideoEpisode)
			return ((WebVideoEpisode) data).episodeTitle;
		if (data instanceof PlayItem)
			return ((PlayItem) data).title;
		if (data instanceof AppItem)
			return ((AppItem) data).title;
		if (data instanceof TransferData)
			return ((TransferData) data).title;
		return data != null ? String.valueOf(data) : null;
	}
}
