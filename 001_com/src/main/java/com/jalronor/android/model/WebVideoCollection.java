package com.jalronor.android.model;

import com.belnovio.android.util.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One collection (season, year or list) of a video. Its episodes are loaded separately and kept
 * in the item collection.
 */
public class WebVideoCollection {
	public int sortOrder;
	private int collectionId;
	private String title;
	private int collectionType;
	private int contentType;
	private int episodeCount;
	private WebVideoItemCollection collection;

	/**
	 * Reads the "children" entries of a video detail, sorted by sortOrder, smallest first.
	 * Entries that are not objects are skipped.
	 */
	public static ArrayList<WebVideoCollection> parseJson(JSONArray array) {
		ArrayList<WebVideoCollection> result = new ArrayList<WebVideoCollection>();
		if (array == null)
			return result;
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = JsonUtils.getJsonObjectAt(array, i);
			if (json == null)
				continue;
			WebVideoCollection c = new WebVideoCollection();
			c.collectionId = JsonUtils.optInt(json, "collectionId", 0);
			c.title = JsonUtils.optString(json, "title", null);
			c.collectionType = JsonUtils.optInt(json, "collectionType", 0);
			c.contentType = JsonUtils.optInt(json, "contentType", 0);
			c.episodeCount = JsonUtils.optInt(json, "episodeCount", 0);
			c.sortOrder = JsonUtils.optInt(json, "sortOrder", i);
			result.add(c);
		}
		Collections.sort(result, new WebVideoCollectionOrderComparator(true));
		return result;
	}

	public int getCollectionId() {
		return collectionId;
	}

	public String getTitle() {
		return title;
	}

	public int getCollectionType() {
		return collectionType;
	}

	public int getContentType() {
		return contentType;
	}

	public int getEpisodeCount() {
		return episodeCount;
	}

	public WebVideoItemCollection getCollection() {
		return collection;
	}

	public void setCollection(WebVideoItemCollection collection) {
		this.collection = collection;
	}

	/**
	 * The loaded episodes, or null before they are loaded.
	 */
	public ArrayList<WebVideoItem> getItems() {
		return collection != null ? collection.getItems() : null;
	}
}
