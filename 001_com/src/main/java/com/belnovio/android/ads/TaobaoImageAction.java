/*
 * Image action: prepare downloads url3 to a local file that isCached checks, and execute sends the
 * inherited url as a log.
 */
package com.belnovio.android.ads;

import com.belnovio.android.util.JsonUtils;
import com.belnovio.android.util.Utility;

import org.json.JSONObject;

public final class TaobaoImageAction extends AdAction {
	public String localPath;
	public String url3;

	public TaobaoImageAction(JSONObject json) {
		if (json != null) {
			// As in the data action, "url" fills url3 and "log" fills the inherited url used for
			// logging.
			url3 = JsonUtils.optString(json, "url", null);
			url = JsonUtils.optString(json, "log", null);
		}
		type = AdActionType.TaobaoImage;
	}

	@Override
	public final void execute() {
		AdManager.sendLog(url, true);

		Utility.LogD("MoliAdLog", "AdTaobaoImageAction run:" + url3);
	}

	@Override
	public final void prepare() {
		localPath = AdManager.downloadFile(url3);
	}

	@Override
	public final boolean isCached() {
		return Utility.isFileExists(localPath);
	}
}
