/*
 * Action carrying product data. prepare downloads the file at url2 and keeps its local path for
 * isCached, and execute sends the inherited url as a log.
 */
package com.belnovio.android.ads;

import com.belnovio.android.util.JsonUtils;
import com.belnovio.android.util.Utility;

import org.json.JSONObject;

public final class TaobaoDataAction extends AdAction {
	public String localPath;
	public String url2;
	public String title;
	public String price1;
	public String price2;
	public String qrUrl;

	public TaobaoDataAction(JSONObject json) {
		if (json != null) {
			// The JSON "url" key fills url2, while "log" fills the inherited url that execute
			// passes to sendLog.
			url2 = JsonUtils.optString(json, "url", null);
			url = JsonUtils.optString(json, "log", null);

			title = JsonUtils.optString(json, "title", null);
			price1 = JsonUtils.optString(json, "price1", null);
			price2 = JsonUtils.optString(json, "price2", null);
			qrUrl = JsonUtils.optString(json, "qrurl", null);
		}
		// The type is set even when json is null.
		type = AdActionType.TaobaoData;
	}

	@Override
	public final void execute() {
		AdManager.sendLog(url, true);

		Utility.LogD("MoliAdLog", "AdTaobaoDataAction run:" + qrUrl);
	}

	@Override
	public final void prepare() {
		localPath = AdManager.downloadFile(url2);
	}

	@Override
	public final boolean isCached() {
		return Utility.isFileExists(localPath);
	}
}
