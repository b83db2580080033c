/*
 * Describes one filter or search parameter read from a JSON object and turns lists of them into
 * URL query fragments or display text. Each fragment has the form "&name=value", with the value
 * passed through Utility.encode, so fragments can be appended to an existing query string.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebVideoCondition {
	public static final String CONDITION_SHAIXUAN = "shai_xuan";
	public static final String CONDITION_SOUSOU = "sou_suo";
	public static final String CONDITION_QIUXIN = "qiu_xing";
	public String name;
	public String paramValue;
	public String paramName;
	public int id;
	public int conditionIndex;
	public boolean isInit;

	public WebVideoCondition() {
		
	}
	
	/**
	 * A missing key leaves its field null, and a JSONException stops parsing with the later fields
	 * unset.
	 */
	public WebVideoCondition(JSONObject json) {
		if(json == null || json.length() < 0)
			return;
		try {
			if(json.has("display"))
				this.name = json.getString("display");
			if(json.has("pk"))
				this.paramValue = json.getString("pk");
			if(json.has("pn"))
				this.paramName = json.getString("pn");
		} catch (JSONException e) {

		}
	}

	public static String getQueryString(WebVideoCondition condition) {
		if (condition == null)
			return "";

		return String.format("&%s=%s", condition.paramName, Utility.encode(condition.paramValue));
	}
	
	public static String getQueryString(List<WebVideoCondition> conditions) {
		if (conditions == null || conditions.size() == 0)
			return "";
		StringBuilder sb = new StringBuilder();
		// Example: conditions (a, 1) and (b, 2) give "&a=1&b=2" when encoding leaves the values
		// unchanged.
		for (WebVideoCondition c : conditions)
			sb.append(String.format("&%s=%s", c.paramName, Utility.encode(c.paramValue)));

		return sb.toString();
	}
	
	public static String getQueryValueString(List<WebVideoCondition> conditions) {
		if (conditions == null || conditions.size() == 0)
			return "";
		StringBuilder sb = new StringBuilder();
		for (WebVideoCondition c : conditions) {
			// Null entries, entries flagged isInit and entries without a value are skipped. Each
			// kept name is followed by two spaces, so a non-empty result ends with that separator.
			if (c != null && !c.isInit && !Utility.stringIsEmpty(c.paramValue)) {
				sb.append(c.name + "  ");
			}
		}

		return sb.toString();
	}
	
	public static void sortWebVideoCondition(ArrayList<WebVideoCondition> list, boolean isAsc) {
		// Sorts the list in place, in the order given by a WebVideoConditionIndexComparator built
		// with isAsc.
		Collections.sort(list, new WebVideoConditionIndexComparator(isAsc));
	}
}
