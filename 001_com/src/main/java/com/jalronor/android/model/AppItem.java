package com.jalronor.android.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.belnovio.android.util.Utility;
import com.jalronor.android.OperationDispatcher;

import java.util.Map;

import org.json.JSONObject;

/**
 * An app offered in the app market: what is shown for it, where its package is downloaded from and
 * how it is opened. Read from the keys title, packageName, version, downloadUrl, imageUrl, info
 * and intentData of a JSON string, a map or a transfer.
 */
public class AppItem {
	public String title;
	public String packageName;
	public String version;
	public String downloadUrl;
	public String imageUrl;
	public String info;
	/** A URI the app is opened with; without it the package's launcher entry is started. */
	public String intentData;

	public AppItem(String json) {
		Object root = Utility.parseJSONObject(json);
		if (root instanceof JSONObject) {
			JSONObject object = (JSONObject) root;
			this.title = object.optString("title", null);
			this.packageName = object.optString("packageName", null);
			this.version = object.optString("version", null);
			this.downloadUrl = object.optString("downloadUrl", null);
			this.imageUrl = object.optString("imageUrl", null);
			this.info = object.optString("info", null);
			this.intentData = object.optString("intentData", null);
		}
	}

	public AppItem(Map<String, Object> map) {
		if (map == null)
			return;
		this.title = stringOf(map.get("title"));
		this.packageName = stringOf(map.get("packageName"));
		this.version = stringOf(map.get("version"));
		this.downloadUrl = stringOf(map.get("downloadUrl"));
		this.imageUrl = stringOf(map.get("imageUrl"));
		this.info = stringOf(map.get("info"));
		this.intentData = stringOf(map.get("intentData"));
	}

	public AppItem(TransferData data) {
		if (data == null)
			return;
		this.title = data.title;
		this.packageName = stringOf(data.getValue("packageName"));
		this.version = stringOf(data.getValue("version"));
		this.downloadUrl = stringOf(data.getValue("downloadUrl"));
		this.imageUrl = stringOf(data.getValue("imageUrl"));
		this.info = stringOf(data.getValue("info"));
		this.intentData = stringOf(data.getValue("intentData"));
	}

	private static String stringOf(Object value) {
		return value == null ? null : String.valueOf(value);
	}

	/**
	 * Intent extras given as a JSON object.
	 */
	public static Bundle parseBundle(String extras) {
		return OperationDispatcher.bundleFromJsonString(extras);
	}

	/**
	 * An item that has a title and can be opened or installed.
	 */
	public boolean isValid() {
		return !Utility.stringIsEmpty(this.title) && (!Utility.stringIsEmpty(this.packageName) || !Utility.stringIsEmpty(this.intentData));
	}

	public void startApp(Context context) {
		if (context == null)
			return;
		Intent intent;
		if (!Utility.stringIsEmpty(this.intentData)) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.intentData));
			if (!Utility.stringIsEmpty(this.packageName))
				intent.setPackage(this.packageName);
		} else if (!Utility.stringIsEmpty(this.packageName)) {
			intent = context.getPackageManager().getLaunchIntentForPackage(this.packageName);
		} else {
			return;
		}
		if (intent == null)
			return;
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
