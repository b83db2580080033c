package com.belnovio.android.plugin;

import android.net.Uri;

import org.json.JSONObject;

/**
 * One item of a Lua search reply; the raw JSON object is kept as the extra info.
 */
final class SearchResultItemImp implements ITVSearchResultItem {
	final LuaParser parser;
	final String title;
	final String url;
	final JSONObject json;

	SearchResultItemImp(LuaParser parser, String title, String url, JSONObject json) {
		this.parser = parser;
		this.title = title;
		this.url = url;
		this.json = json;
	}

	@Override
	public final String getTitle() {
		return this.title;
	}

	@Override
	public final String getUrl() {
		return this.url;
	}

	/**
	 * The "pic" value of the item, "" when it has none.
	 */
	@Override
	public final String getPic() {
		return this.json == null ? "" : this.json.optString("pic");
	}

	/**
	 * Host of the item's URL, or null for an item without a URL.
	 */
	@Override
	public final String getDomain() {
		if (this.url == null)
			return null;
		return Uri.parse(this.url).getHost();
	}

	@Override
	public final JSONObject getExtraInfo() {
		return this.json;
	}
}
