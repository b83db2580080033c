package com.jalronor.android.model;

import com.belnovio.android.util.Utility;

import org.json.JSONObject;

/**
 * One stream of a live channel. Sources play in order of priority, lowest first.
 */
public class LiveChannelSource extends PlaySource {
	public String sourceId;
	public int priority;

	public LiveChannelSource() {
	}

	/**
	 * Reads liveSourceId, url, title and priority; missing keys keep their defaults.
	 */
	public LiveChannelSource(JSONObject json) {
		if (json == null)
			return;
		if (json.has("liveSourceId"))
			this.sourceId = json.optString("liveSourceId");
		this.url = json.optString("url", null);
		this.title = json.optString("title", null);
		this.priority = Utility.parseInt(json.opt("priority"));
	}
}
