package com.belnovio.android.net.remote;

import org.json.JSONObject;

/**
 * The payload of a RemoteMessage: its type and named values (a KeyEvent has "code" and
 * "action").
 */
public class RemoteContent {
	public enum RemoteContentType {
		KeyEvent;
	}

	private final RemoteContentType contentType;
	private final JSONObject values;

	public RemoteContent(RemoteContentType contentType, JSONObject values) {
		this.contentType = contentType;
		this.values = values == null ? new JSONObject() : values;
	}

	public RemoteContentType getContentType() {
		return contentType;
	}

	/**
	 * The value under key, null when absent.
	 */
	public Object get(String key) {
		return values.opt(key);
	}

	JSONObject getValues() {
		return values;
	}
}
