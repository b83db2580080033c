/*
 * Holds one search hit as four strings fixed by the constructor and read back through getters.
 * Nothing checks them, so any of them may be null.
 */
package com.jalronor.android.model;

/**
 * A video page found by the parser plug-in's web search.
 */
public class WebpageVideo {
	private String pageUrl;
	private String siteName;
	private String siteUrl;
	private String title;

	public WebpageVideo(String pageUrl, String siteName, String siteUrl, String title) {
		this.pageUrl = pageUrl;
		this.siteName = siteName;
		this.siteUrl = siteUrl;
		this.title = title;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public String getSiteName() {
		return siteName;
	}

	public String getSiteUrl() {
		return siteUrl;
	}

	public String getTitle() {
		return title;
	}
}
