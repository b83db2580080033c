package com.jalronor.android.model;

import android.os.Bundle;

import com.belnovio.android.util.QueryParser;
import com.belnovio.android.util.Utility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Where a tile, push message, ad or link leads: type is a TileData.TileDataType ordinal, value its
 * target (an id or url, or a model object when built in the app), arg extra arguments. Every key
 * of the source (JSON, bundle or query string) stays readable through getValue.
 */
public class TransferData {
	public int type = -1;
	public Object value;
	public String title;
	public String arg;
	public boolean isRoot;
	public String log_click;
	public String log_view;
	private HashMap<String, Object> values = new HashMap<String, Object>();

	public TransferData(int type, Object value) {
		this(type, value, null, null);
	}

	public TransferData(int type, Object value, String title, String arg) {
		this.type = type;
		this.value = value;
		this.title = title;
		this.arg = arg;
	}

	public TransferData(JSONObject json) {
		if (json == null)
			return;
		Iterator keys = json.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			Object v = json.opt(key);
			if (v != null && v != JSONObject.NULL)
				values.put(key, v);
		}
		applyValues();
	}

	public TransferData(Bundle bundle) {
		if (bundle == null)
			return;
		for (String key : bundle.keySet()) {
			Object v = bundle.get(key);
			if (v != null)
				values.put(key, v);
		}
		applyValues();
	}

	/**
	 * Reads the query string form, e.g. "type=7&value=123&cid=2&eid=5".
	 */
	public TransferData(String query) {
		if (Utility.stringIsEmpty(query))
			return;
		try {
			Map<String, String> args = QueryParser.parseQuery(query, "UTF-8");
			if (args != null)
				values.putAll(args);
		} catch (Exception e) {
			e.printStackTrace();
		}
		applyValues();
	}

	private void applyValues() {
		if (values.containsKey("type"))
			type = Utility.parseInt(values.get("type"));
		value = values.get("value");
		title = stringValue("title");
		arg = stringValue("arg");
		log_click = stringValue("log_click");
		log_view = stringValue("log_view");
		Object root = values.get("isRoot");
		if (root instanceof Boolean)
			isRoot = (Boolean) root;
		else
			isRoot = root != null && Utility.parseInt(root) == 1;
	}

	private String stringValue(String key) {
		Object v = values.get(key);
		return v == null ? null : String.valueOf(v);
	}

	/**
	 * The raw value stored under key in the source, or null.
	 */
	public Object getValue(String key) {
		return values.get(key);
	}

	/**
	 * True when type names a TileDataType.
	 */
	public boolean isValid() {
		return type >= 0 && type < TileData.TileDataType.values().length;
	}
}
