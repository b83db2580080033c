package com.belnovio.android.ads;

import com.belnovio.android.util.JsonUtils;

import org.json.JSONObject;

public class AdResource {
	public String resId;
	public int duration;
	public long timestamp;
	public int showCount;
	public int delay;
	/**
	 * How far a played ad got, in the unit of duration; 0 while it was not played.
	 */
	public int playedTime;
	public String log;
	public AdAction clickAction;

	public AdResource() {
	}

	public AdResource(JSONObject json) {
		if (json != null) {
			log = JsonUtils.optString(json, "log", null);
			
			// This runs even when "act_click" is absent, in which case createAction receives null.
			clickAction = AdActionFactory.getInstance().createAction(JsonUtils.optJsonObject(json, "act_click"));
		}
	}

	public void download() {
	}

	public boolean isCached() {
		return true;
	}
}
