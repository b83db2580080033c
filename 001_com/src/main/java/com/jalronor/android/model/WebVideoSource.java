package com.jalronor.android.model;

import android.content.Context;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.IParseSource;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;

/**
 * One definition of a video on one site: the page the parser plug-in reads (parseSource) and, once
 * parsed, the stream address (url) and its definition (vd).
 */
public class WebVideoSource extends PlaySource implements IParseSource {
	public enum WebVideoSourceStatus {
		UrlParsing, Success, Failed
	}

	/** Site keys (a label of the site's host) and their logos. */
	private static final String[] SITE_KEYS = { "163", "1905", "56", "61", "aiguan", "baidu", "bdyp", "cntv", "funshion", "ifeng", "imgo", "iqiyi", "kankan", "ku6",
			"letv", "opps", "pplive", "pps", "qq", "sina", "sohu", "tudou", "wasu", "yinyuetai", "youku", "zjstv" };
	private static final int[] SITE_IMAGES = { R.drawable._163, R.drawable._1905, R.drawable._56, R.drawable._61, R.drawable.aiguan, R.drawable.baidu, R.drawable.bdyp,
			R.drawable.cntv, R.drawable.funshion, R.drawable.ifeng, R.drawable.imgo, R.drawable.iqiyi, R.drawable.kankan, R.drawable.ku6, R.drawable.letv, R.drawable.opps,
			R.drawable.pplive, R.drawable.pps, R.drawable.qq, R.drawable.sina, R.drawable.sohu, R.drawable.tudou, R.drawable.wasu, R.drawable.yinyuetai, R.drawable.youku,
			R.drawable.zjstv };

	int id;
	private String parseSource;
	private String siteName;
	private String siteUrl;
	private int mediaId;
	private int decodeType;
	private int sortId;
	private WebVideoSourceStatus parserStatus = WebVideoSourceStatus.UrlParsing;

	/**
	 * vd is the definition the page is known to have, -1 when it is not known.
	 */
	public WebVideoSource(String parseSource, String siteName, String siteUrl, int mediaId, int vd, int decodeType) {
		this.parseSource = parseSource;
		this.siteName = siteName;
		this.siteUrl = siteUrl;
		this.mediaId = mediaId;
		this.vd = vd;
		this.decodeType = decodeType;
		this.sortId = getSortIdByVd();
	}

	/**
	 * The logo of the site whose host (e.g. "v.youku.com") has a label among the known sites, else
	 * the default logo.
	 */
	static int getSiteImageId(String siteUrl) {
		if (!Utility.stringIsEmpty(siteUrl)) {
			String host = siteUrl.toLowerCase();
			int scheme = host.indexOf("://");
			if (scheme >= 0)
				host = host.substring(scheme + 3);
			int slash = host.indexOf('/');
			if (slash >= 0)
				host = host.substring(0, slash);
			for (String label : host.split("\\.")) {
				for (int i = 0; i < SITE_KEYS.length; i++) {
					if (SITE_KEYS[i].equals(label))
						return SITE_IMAGES[i];
				}
			}
		}
		return R.drawable.video_source_default;
	}

	/** The source id the server gives, 0 for a source found by parsing. */
	public int getId() {
		return id;
	}

	public int getVd() {
		return vd;
	}

	public String getSiteName() {
		return siteName;
	}

	int getMediaId() {
		return mediaId;
	}

	@Override
	public String getParseSource() {
		return parseSource;
	}

	@Override
	public VideoDefinition getParseResolution() {
		return VideoDefinition.valueOfInt(vd);
	}

	public WebVideoSourceStatus getParserStatus() {
		return parserStatus;
	}

	public void setParserStatus(WebVideoSourceStatus status) {
		parserStatus = status;
	}

	public int getSortId() {
		return sortId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	/**
	 * Lists of sources are kept in descending sort id, so higher definitions come first; an
	 * unknown definition gives -1.
	 */
	public int getSortIdByVd() {
		return vd < 0 ? -1 : VideoDefinition.merge(vd);
	}

	public int getSourceSiteImgId() {
		return getSiteImageId(siteUrl);
	}

	/**
	 * The line shown under the source: "Parsing" while parsing, its title once parsed, the
	 * no-source text after a failure.
	 */
	public String getPaserMessage() {
		Context context = Utility.getContext();
		if (parserStatus == WebVideoSourceStatus.Success)
			return Utility.checkNullString(title);
		if (context == null)
			return "";
		return context.getString(parserStatus == WebVideoSourceStatus.Failed ? R.string.parsing_message_empty : R.string.parsing);
	}

	/**
	 * True for a source of that site (any site when empty) whose definition merges to the same as
	 * vd (any definition when vd is not positive).
	 */
	public boolean isSameSourceType(String siteName, int vd) {
		if (!Utility.stringIsEmpty(siteName) && !siteName.equals(this.siteName))
			return false;
		return vd <= 0 || VideoDefinition.merge(vd) == VideoDefinition.merge(this.vd);
	}

	@Override
	public String getPlaySouceSiteVdTitle() {
		return Utility.checkNullString(title);
	}
}
