package com.jalronor.android.model;

import org.json.JSONObject;

/**
 * A play record that can be sent to the user data service.
 */
public abstract class VideoBaseHistory {
	/**
	 * The record as the sync service takes it, or null when it cannot be built.
	 */
	public abstract JSONObject toJSONObject();
}
