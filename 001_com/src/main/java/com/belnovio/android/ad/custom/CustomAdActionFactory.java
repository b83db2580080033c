package com.belnovio.android.ad.custom;

import com.belnovio.android.ads.AdAction;

import org.json.JSONObject;

/**
 * The app's hook into ad action parsing: BaseContentProvider.getCustomAdActionFactory returns
 * one, and AdActionFactory lets it build every action.
 */
public interface CustomAdActionFactory {
	/**
	 * The action the JSON describes, or null when the type is unknown.
	 */
	AdAction parseAction(JSONObject json);
}
