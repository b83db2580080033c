package com.jalronor.android.model;

import com.belnovio.android.util.JsonUtils;
import com.belnovio.android.util.Utility;
import com.jalronor.android.LibManager;

import org.json.JSONObject;

/**
 * One native library as the library update answer offers it ({"name": {"version", "url"}}), and
 * how its download went.
 */
public class LibData {
	public String libName;
	public String url;
	public int newVersion;
	public String errorMessage;
	public String downloadedFilePath;
	public boolean isCompleted;
	public int downloadTimes;

	/**
	 * root may be null when the update answer could not be fetched; the library then has nothing
	 * to download.
	 */
	public LibData(JSONObject root, String libName) {
		this.libName = libName;
		JSONObject info = root == null ? null : JsonUtils.optJsonObject(root, libName);
		if (info != null) {
			this.newVersion = JsonUtils.optInt(info, "version", 0);
			this.url = JsonUtils.optString(info, "url", null);
		}
	}

	/**
	 * True when a newer version than the one in use is offered.
	 */
	public boolean needUpgrade() {
		return !Utility.stringIsEmpty(this.url) && this.newVersion > LibManager.getLibVersion(this.libName);
	}

	public boolean hasError() {
		return !Utility.stringIsEmpty(this.errorMessage);
	}

	public boolean isDownloadedSuccess() {
		return !hasError() && Utility.isFileExists(this.downloadedFilePath);
	}

	/**
	 * A file found clears the error of an earlier attempt.
	 */
	public void setDownloadedFilePath(String path) {
		this.downloadedFilePath = path;
		if (path != null)
			this.errorMessage = null;
	}
}
