/*
 * Opens url4 in a viewing activity and reports the log url. On a mobile network with wwanOnly set,
 * execute first shows a dialog and leaves the choice to UrlConfirmListener. Otherwise it opens the
 * url at once.
 */
package com.belnovio.android.ads;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.net.util.Reachability;
import com.belnovio.android.util.JsonUtils;
import com.belnovio.android.util.Utility;

import org.json.JSONObject;

public final class UrlAction extends AdAction {
	public boolean wwanOnly = false;
	private AlertDialog dialog = null;
	public String url4;

	/**
	 * The string form keeps the log url as given, while the JSON form appends the BaseSetting
	 * arguments to it.
	 */
	public UrlAction(String url, String log) {
		type = AdActionType.Url;

		this.url4 = url;
		this.url = log;
	}

	public UrlAction(JSONObject json) {
		type = AdActionType.Url;
		if (json != null) {
			url4 = JsonUtils.optString(json, "url", null);
			url = JsonUtils.optString(json, "log", null);
			url = Utility.appendUrlQuery(url, BaseSetting.getArguments());
			// Only a "wwan" value of exactly 1 turns on the confirmation.
			wwanOnly = JsonUtils.optInt(json, "wwan", 0) == 1;
		}
	}

	final void openUrl() {
		// Any failure, such as no activity for the URI, is swallowed, and the log is sent only
		// after startActivity returns.
		try {
			Intent action = new Intent("android.intent.action.VIEW", Uri.parse(url4));
			// FLAG_ACTIVITY_NEW_TASK
			action.setFlags(268435456);
			Utility.getContext().startActivity(action);
			AdManager.sendLog(url, false);
			Utility.LogD("MoliAdLog", "AdUrlAction run:" + url4);
		} catch (Throwable e) {
		}
	}

	@Override
	public final void execute() {
		if (Utility.stringIsEmpty(url4))
			return;

		// on a mobile network, ask for confirmation before opening the url
		if (Reachability.getNetworkStatus() == Reachability.NetworkStatus.WWAN && wwanOnly) {
			// Without a current context no dialog can be built, so nothing opens.
			if (Utility.getCurrentContext() == null)
				return;
			try {
				dialog = new AlertDialog.Builder(Utility.getCurrentContext())
				.setTitle(Utility.decode("%E5%8F%AF%E8%83%BD%E4%BA%A7%E7%94%9F%E5%A4%A7%E9%87%8F%E6%95%B0%E6%8D%AE%E6%B5%81%E9%87%8F%EF%BC%8C%E7%A1%AE%E5%AE%9A%E5%89%8D%E5%BE%80%E5%90%97%EF%BC%9F"))
				.setPositiveButton(Utility.decode("%E5%8F%96%E6%B6%88"), null)
				.setNegativeButton(Utility.decode("%E7%A1%AE%E5%AE%9A"), new UrlConfirmListener(this))
				.create();
				dialog.show();
			} catch (Throwable e) {
				dialog = null;
			}
		} else {
			openUrl();
		}
	}
}
