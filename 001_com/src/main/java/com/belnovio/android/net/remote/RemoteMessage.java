package com.belnovio.android.net.remote;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message of the remote protocol: a line of JSON {"type": ..., "data": {...}}, optionally
 * with the sender's "model".
 */
public class RemoteMessage {
	private final RemoteContent content;
	private final String model;

	public RemoteMessage(RemoteContent content) {
		this(content, null);
	}

	RemoteMessage(RemoteContent content, String model) {
		this.content = content;
		this.model = model;
	}

	/**
	 * null when the line is not a message; a type this side does not know gives no content.
	 */
	static RemoteMessage parse(String line) {
		try {
			JSONObject json = new JSONObject(line);
			RemoteContent content = null;
			String type = json.optString("type", "");
			for (RemoteContent.RemoteContentType t : RemoteContent.RemoteContentType.values()) {
				if (t.name().equalsIgnoreCase(type))
					content = new RemoteContent(t, json.optJSONObject("data"));
			}
			return new RemoteMessage(content, json.has("model") ? json.optString("model") : null);
		} catch (JSONException e) {
			return null;
		}
	}

	public RemoteContent getContent() {
		return content;
	}

	String getModel() {
		return model;
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			if (content != null) {
				json.put("type", content.getContentType().name());
				json.put("data", content.getValues());
			}
			if (model != null)
				json.put("model", model);
		} catch (JSONException e) {
		}
		return json.toString();
	}
}
