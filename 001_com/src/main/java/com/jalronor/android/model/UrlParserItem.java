package com.jalronor.android.model;

import android.net.Uri;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.IParseSource;
import com.belnovio.android.util.JsonUtils;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page of one site that the parser plug-in reads, with the sources (definitions) expected from
 * it. When the child sources can change, parse results of other definitions become new sources.
 * Pages of the same site can be merged into the first one shown.
 */
public class UrlParserItem implements IParseSource {
	public String mTitle;
	/** The definition the page is known to have, -1 when it is not known. */
	public int mVd = -1;
	private String pageUrl;
	private String siteName;
	private String siteUrl;
	private int mediaId;
	private int decodeType;
	private boolean childSourceCanMutable;
	private ArrayList<WebVideoSource> sources = new ArrayList<WebVideoSource>();
	private ArrayList<UrlParserItem> sameSiteItems = new ArrayList<UrlParserItem>();

	public UrlParserItem(String pageUrl, String siteName, boolean childSourceCanMutable, int vd) {
		this(null, pageUrl, siteName, "", childSourceCanMutable, vd);
	}

	/**
	 * A page given only by its address; its host stands for the site.
	 */
	public UrlParserItem(String title, String pageUrl) {
		this(title, pageUrl, hostOf(pageUrl), hostOf(pageUrl), true, -1);
	}

	public UrlParserItem(String title, String pageUrl, String siteName, String siteUrl, boolean childSourceCanMutable, int vd) {
		this.mTitle = title;
		this.pageUrl = pageUrl;
		this.siteName = siteName;
		this.siteUrl = siteUrl;
		this.childSourceCanMutable = childSourceCanMutable;
		this.mVd = vd;
	}

	private static String hostOf(String url) {
		if (Utility.stringIsEmpty(url))
			return "";
		String host = Uri.parse(url).getHost();
		return host == null ? "" : host;
	}

	/**
	 * Reads the pages of a source info answer, {"list":[...]}. Entries without a page are
	 * skipped.
	 */
	public static ArrayList<UrlParserItem> parserUrlParser(JSONObject json) {
		ArrayList<UrlParserItem> result = new ArrayList<UrlParserItem>();
		JSONArray list = JsonUtils.optJsonArray(json, "list");
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				UrlParserItem item = parserUrlParserItem(JsonUtils.getJsonObjectAt(list, i));
				if (item != null)
					result.add(item);
			}
		}
		return result;
	}

	/**
	 * Reads one page: "pageUrl", "siteName", "siteUrl", "title", "vd", "mediaId", "decodeType",
	 * "mutable" (1 or 0) and the source id "id". The page gets one source of its definition.
	 * Null without a page.
	 */
	public static UrlParserItem parserUrlParserItem(JSONObject json) {
		String pageUrl = JsonUtils.optString(json, "pageUrl", null);
		if (Utility.stringIsEmpty(pageUrl))
			return null;
		UrlParserItem item = new UrlParserItem(JsonUtils.optString(json, "title", null), pageUrl, JsonUtils.optString(json, "siteName", ""),
				JsonUtils.optString(json, "siteUrl", ""), JsonUtils.optInt(json, "mutable", 1) == 1, JsonUtils.optInt(json, "vd", -1));
		item.mediaId = JsonUtils.optInt(json, "mediaId", 0);
		item.decodeType = JsonUtils.optInt(json, "decodeType", 0);
		WebVideoSource source = new WebVideoSource(pageUrl, item.siteName, item.siteUrl, item.mediaId, item.mVd, item.decodeType);
		source.id = JsonUtils.optInt(json, "id", 0);
		item.sources.add(source);
		return item;
	}

	/**
	 * The sources of all items, each once, in item order.
	 */
	public static ArrayList<WebVideoSource> getallWebVideoSourceItems(ArrayList items) {
		ArrayList<WebVideoSource> result = new ArrayList<WebVideoSource>();
		if (items == null)
			return result;
		for (Object o : items) {
			if (!(o instanceof UrlParserItem))
				continue;
			for (WebVideoSource source : ((UrlParserItem) o).sources) {
				if (source != null && !result.contains(source))
					result.add(source);
			}
		}
		return result;
	}

	@Override
	public String getParseSource() {
		return pageUrl;
	}

	@Override
	public VideoDefinition getParseResolution() {
		return VideoDefinition.valueOfInt(mVd);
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

	public int getMediaId() {
		return mediaId;
	}

	public int getDecodeType() {
		return decodeType;
	}

	public int getSourceSiteImgId() {
		return WebVideoSource.getSiteImageId(siteUrl);
	}

	public boolean isChildSourceCanMutable() {
		return childSourceCanMutable;
	}

	public ArrayList<WebVideoSource> getWebVideoSourceItems() {
		return sources;
	}

	public void setWebVideoSourceItems(ArrayList<WebVideoSource> sources) {
		this.sources = sources != null ? sources : new ArrayList<WebVideoSource>();
	}

	/**
	 * Takes another page of the same site into this one.
	 */
	public void mergeSameSiteUrlParserItem(UrlParserItem item) {
		if (item != null && item != this && !sameSiteItems.contains(item))
			sameSiteItems.add(item);
	}

	public boolean hasSameSiteUrlParserItem() {
		return sameSiteItems.size() > 0;
	}

	/**
	 * The sources of this page and of the pages merged into it.
	 */
	public ArrayList<WebVideoSource> getMergeSameSiteSources() {
		ArrayList<UrlParserItem> items = new ArrayList<UrlParserItem>();
		items.add(this);
		items.addAll(sameSiteItems);
		return getallWebVideoSourceItems(items);
	}

	/**
	 * True when every source of the site, merged pages included, has failed.
	 */
	public boolean isAllMergeWebVideoSourceParserFailed() {
		for (WebVideoSource source : getMergeSameSiteSources()) {
			if (source.getParserStatus() != WebVideoSource.WebVideoSourceStatus.Failed)
				return false;
		}
		return true;
	}
}
