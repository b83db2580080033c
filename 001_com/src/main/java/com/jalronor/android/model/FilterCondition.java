package com.jalronor.android.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One filter group of a video channel (e.g. area or year): its name, the query parameter it sets
 * and the values to choose from.
 */
public class FilterCondition {
	public String name;
	public String paramName;
	private final ArrayList<WebVideoCondition> conditionItems = new ArrayList<WebVideoCondition>();

	/**
	 * Reads {"list": [{"display", "pn", "list": [{"display", "pk"}]}]} into one FilterCondition per
	 * group. Each value gets the group's parameter name and the group's position, so chosen values
	 * sort by group. Empty for anything else.
	 */
	public static ArrayList parseJson(JSONObject json) {
		ArrayList<FilterCondition> result = new ArrayList<FilterCondition>();
		JSONArray groups = json == null ? null : json.optJSONArray("list");
		if (groups == null)
			return result;
		for (int i = 0; i < groups.length(); i++) {
			JSONObject group = groups.optJSONObject(i);
			if (group == null)
				continue;
			FilterCondition condition = new FilterCondition();
			condition.name = group.optString("display", null);
			condition.paramName = group.optString("pn", null);
			JSONArray values = group.optJSONArray("list");
			if (values != null) {
				for (int j = 0; j < values.length(); j++) {
					JSONObject value = values.optJSONObject(j);
					if (value == null)
						continue;
					WebVideoCondition item = new WebVideoCondition(value);
					if (item.paramName == null)
						item.paramName = condition.paramName;
					item.conditionIndex = i;
					condition.conditionItems.add(item);
				}
			}
			result.add(condition);
		}
		return result;
	}

	public ArrayList<WebVideoCondition> getConditionItems() {
		return this.conditionItems;
	}
}
