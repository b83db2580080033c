/*
 * Parses ad click actions, building a TransferAdItem for the app's own Moli type and passing every
 * other type to AdActionParser; getInstance returns one shared parser.
 */
package com.jalronor.android.ad;

import com.belnovio.android.ads.AdAction;
import com.belnovio.android.ad.model.AdActionParser;
import com.belnovio.android.ads.AdActionType;
import com.belnovio.android.util.JsonUtils;
import com.jalronor.android.model.TransferData;

import org.json.JSONObject;

public final class AdFactory extends AdActionParser {

	private static AdActionParser instance = new AdFactory();

	public static AdActionParser getInstance() {
		return instance;
	}

	@Override
	public final AdAction parseAction(JSONObject json) {
		if (json == null)
			return null;
		// A missing atype reads as -1, which matches no ordinal, so it goes to the superclass.
		if (JsonUtils.optInt(json, "atype", -1) == AdActionType.Moli.ordinal())
			return new TransferAdItem(new TransferData(json));
		else
			return super.parseAction(json);
	}
}
