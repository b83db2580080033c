package com.jalronor.android.model;

import com.belnovio.android.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The navigation tabs of a video channel: the channel's name and id and one condition per tab.
 */
public class NavCondition {
	public String name;
	public int channelId;
	private final ArrayList<WebVideoCondition> conditionItems = new ArrayList<WebVideoCondition>();

	/**
	 * Reads {"display", "channel", "pn", "navs": [{"display", "pk"}]}; each tab gets the root's
	 * parameter name unless it has its own.
	 */
	public static NavCondition parseJson(JSONObject json) {
		if (json == null)
			return null;
		NavCondition result = new NavCondition();
		result.name = json.optString("display", null);
		result.channelId = Utility.parseInt(json.opt("channel"));
		String paramName = json.optString("pn", null);
		JSONArray navs = json.optJSONArray("navs");
		if (navs != null) {
			for (int i = 0; i < navs.length(); i++) {
				JSONObject nav = navs.optJSONObject(i);
				if (nav == null)
					continue;
				WebVideoCondition item = new WebVideoCondition(nav);
				if (item.paramName == null)
					item.paramName = paramName;
				item.conditionIndex = i;
				result.conditionItems.add(item);
			}
		}
		return result;
	}

	public ArrayList<WebVideoCondition> getConditionItems() {
		return this.conditionItems;
	}
}
