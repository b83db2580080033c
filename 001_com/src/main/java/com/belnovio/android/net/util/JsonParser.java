package com.belnovio.android.net.util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class JsonParser {
	private JsonParser() {
	}

	/**
	 * A JSONObject or JSONArray; null for empty text or text that is not a JSON object or array.
	 */
	public static Object parseJSONObject(String json) {
		if (json == null)
			return null;
		String s = json.trim();
		if (s.startsWith("\ufeff"))
			s = s.substring(1);
		if (s.length() == 0)
			return null;
		try {
			Object value = new JSONTokener(s).nextValue();
			if (value instanceof JSONObject || value instanceof JSONArray)
				return value;
		} catch (Exception e) {
		}
		return null;
	}
}
