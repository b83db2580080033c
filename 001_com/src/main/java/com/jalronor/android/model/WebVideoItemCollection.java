package com.jalronor.android.model;

import com.belnovio.android.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The episodes of one collection (season). The items keep the order the server gives; order 1
 * shows them first to last and order 0 last to first.
 */
public class WebVideoItemCollection {
	private ArrayList<WebVideoItem> items = new ArrayList<WebVideoItem>();
	private int order = 1;

	/**
	 * Reads "order" and the episodes in "list". Entries that are not objects are skipped.
	 */
	public static WebVideoItemCollection parseJson(JSONObject json) {
		if (json == null)
			return null;
		WebVideoItemCollection collection = new WebVideoItemCollection();
		collection.order = JsonUtils.optInt(json, "order", 1);
		JSONArray list = JsonUtils.optJsonArray(json, "list");
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				WebVideoItem item = WebVideoItem.parseJsonItem(JsonUtils.getJsonObjectAt(list, i));
				if (item != null)
					collection.items.add(item);
			}
		}
		return collection;
	}

	public ArrayList<WebVideoItem> getItems() {
		return items;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
}
