/*
 * Null-tolerant helpers around org.json. Each one reads or builds JSON and gives the default or
 * null when the input is null, the key is missing or the value has the wrong type. Any
 * JSONException is printed, not thrown.
 */
package com.belnovio.android.util;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
	public static int optInt(JSONObject object, String key, int defaultValue) {
		int value;
		value = defaultValue;
		if (object != null && object.has(key))
			try {
				// The raw value, of whatever JSON type, is handed to Utility.parseInt; a
				// JSONException keeps the default.
				value = Utility.parseInt(object.get(key));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		else
			value = defaultValue;
		return value;
	}

	public static String optString(JSONObject object, String key,
			String defaultValue) {
		String value = defaultValue;
		if (object != null && object.has(key))
			try {
				value = object.getString(key);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		else
			value = defaultValue;
		return value;
	}

	public static JSONObject parseJsonObject(String json) {
		Object obj = Utility.parseJSONObject(json);
		JSONObject jsonObject = null;
		// Any parse result that is not a JSONObject, such as an array, becomes null.
		if (obj != null && (obj instanceof JSONObject))
			jsonObject = (JSONObject) obj;
		else
			jsonObject = null;
		return jsonObject;
	}

	public static JSONObject mapToJsonObject(Map map) {
		JSONObject jsonObject = null;
		// A null map gives null, not an empty object.
		if (map == null)
			jsonObject = null;
		else {
			jsonObject = new JSONObject();
			Iterator iter = map.keySet().iterator();
			while (iter.hasNext()) {
				// Keys are cast to String, so a map with keys of another type throws
				// ClassCastException.
				String key = (String) iter.next();
				Object value = map.get(key);
				if (value != null) {
					// Only Integer, Double, Long, Boolean and String values are copied as they
					// are; null values and every other type are left out.
					if ((value instanceof Integer)
							|| (value instanceof Double)
							|| (value instanceof Long)
							|| (value instanceof Boolean)
							|| (value instanceof String)) {
						try {
							jsonObject.put(key, value);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if (value instanceof Float)
						try {
							// Floats are widened to Double, so 0.1f is stored as
							// 0.10000000149011612.
							Double jsonValue = ((Float) value).doubleValue();
							jsonObject.put(key, jsonValue);
						} catch (JSONException e) {
							e.printStackTrace();
						}
				}
			}
		}
		return jsonObject;
	}

	public static JSONObject getJsonObjectAt(JSONArray jsonArray, int index) {
		JSONObject jsonObject = null;
		// An index outside 0 to length-1 returns null without reading the array.
		if (jsonArray != null && index >= 0 && index < jsonArray.length())
			try {
				Object obj = jsonArray.get(index);
				if (obj != null && (obj instanceof JSONObject))
					jsonObject = (JSONObject) obj;
				else
					jsonObject = null;

			} catch (JSONException e) {
				e.printStackTrace();
				jsonObject = null;
			}
		else
			jsonObject = null;
		return jsonObject;
	}

	public static JSONObject optJsonObject(JSONObject rootObject, String key) {
		JSONObject jsonObject = null;
		if (rootObject != null && rootObject.has(key))
			try {
				// getJSONObject throws when the value is not an object; that is caught here and
				// null is returned.
				jsonObject = rootObject.getJSONObject(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		else
			jsonObject = null;
		return jsonObject;
	}

	public static JSONArray optJsonArray(JSONObject rootObject, String key) {
		JSONArray jsonArray = null;
		if (rootObject != null && rootObject.has(key))
			try {
				// Likewise, a value that is not an array is caught and gives null.
				jsonArray = rootObject.getJSONArray(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		else
			jsonArray = null;
		return jsonArray;
	}
}
