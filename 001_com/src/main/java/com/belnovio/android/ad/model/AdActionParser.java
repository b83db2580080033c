package com.belnovio.android.ad.model;

import com.belnovio.android.ad.custom.CustomAdActionFactory;
import com.belnovio.android.ads.AdAction;
import com.belnovio.android.ads.AdActionType;
import com.belnovio.android.ads.TaobaoDataAction;
import com.belnovio.android.ads.TaobaoImageAction;
import com.belnovio.android.ads.UrlAction;
import com.belnovio.android.util.JsonUtils;

import org.json.JSONObject;

/**
 * Builds the library's own ad actions from their JSON by "atype". An app factory extends it to
 * add its own types.
 */
public class AdActionParser implements CustomAdActionFactory {

	/**
	 * Null for null json, a missing "atype" or one this parser does not know.
	 */
	@Override
	public AdAction parseAction(JSONObject json) {
		if (json == null)
			return null;
		int type = JsonUtils.optInt(json, "atype", -1);
		if (type == AdActionType.Url.ordinal())
			return new UrlAction(json);
		if (type == AdActionType.TaobaoImage.ordinal())
			return new TaobaoImageAction(json);
		if (type == AdActionType.TaobaoData.ordinal())
			return new TaobaoDataAction(json);
		return null;
	}
}
