package com.belnovio.android.plugin;

import android.content.Context;

import org.json.JSONObject;

/**
 * Receives the log entries a parser plug-in writes.
 */
public abstract class IPluginLoger {
	protected final Context context;

	public IPluginLoger(Context context) {
		this.context = context;
	}

	public abstract void log(JSONObject object);
}
