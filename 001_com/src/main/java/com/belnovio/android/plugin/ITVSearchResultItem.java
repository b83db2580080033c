/*
 * Read-only accessors that a search result returns for each video it found.
 */
package com.belnovio.android.plugin;

import org.json.JSONObject;

/**
 * One found video.
 */
public interface ITVSearchResultItem {

	public String getTitle();
	public String getUrl();
	public String getPic();
	public String getDomain();
	public JSONObject getExtraInfo();

}
