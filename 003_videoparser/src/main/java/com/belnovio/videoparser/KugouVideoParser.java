/*
 * Resolves a page URL into download addresses keyed by video definition. parse fetches the page,
 * extracts a hash and derives the key as the MD5 of that hash. It hands both to fillDefinitions,
 * which queries the tracker API and fills up to three definitions from its JSON. A non-empty
 * result is cached under the URL string with a lifetime argument of 3600. An empty one falls back
 * to an earlier cached result, and an error is raised when that is empty too.
 */
package com.belnovio.videoparser;

import android.net.Uri;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.ParserException;
import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class KugouVideoParser extends BaseParser {
	private VideoCache cache = new VideoCache();

	public KugouVideoParser() {
		// The user agent is set on the getter returned by the base class; the later fetches in
		// this class also go through getHttpGetter.
		HttpGetter get = getHttpGetter();
		get.setUserAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
	}

	@Override
	public boolean canHandle(Uri uri) {
		// the site's host is left blank here, and a blank host names no site
		String site = "";
		return site.length() > 0 && (uri.getHost().toLowerCase().indexOf(site) >= 0);
	}

	@Override
	public HashMap parse(Uri uri) {
		HashMap result;
		result = new HashMap();
		String originalUrl = uri.toString();
		String s = getHttpGetter().fetch(originalUrl);
		KugouHashKey key = new KugouHashKey(this);
		key.hash = RegexUtils.findGroups("", s)[1];
		if (Utility.stringIsEmpty(key.hash))
			key.hash = RegexUtils.findGroups("", s)[1]; 
		if (!Utility.stringIsEmpty(key.hash))
			key.key = MD5Util.getMD5String(key.hash + "");
		// Both values must be present before the tracker request; otherwise ParserException code 8
		// is thrown.
		if (Utility.stringIsEmpty(key.key) || Utility.stringIsEmpty(key.hash)) {
			throw new ParserException(8, "key or hash is null");
		}
		fillDefinitions(key, result);
		// An empty result, e.g. when the tracker returns no usable downurl, falls back to what an
		// earlier successful parse stored.
		if (result.size() != 0)
			this.cache.putResult(uri.toString(), result, 3600);
		else
			result = cache.getResult(uri);
		if (result == null || result.size() == 0)
			throw new ParserException(8, "result is zero");
		return result;
	}

	/**
	 * Writes into and returns the same map the caller passed, so parse can ignore the return
	 * value.
	 */
	private HashMap fillDefinitions(KugouHashKey key, HashMap itemList) {
		HashMap qualityList = itemList;
		// Repeats parse's check so that the method also holds its precondition when called on its
		// own.
		if (Utility.stringIsEmpty(key.key) || Utility.stringIsEmpty(key.hash)) {
			throw new ParserException(8, "key or hash is null");
		}
		// The hash and key go into the query string without URL encoding.
		String url = String.format("http://trackermv.kugou.com/interface/index/cmd=100&hash=%s&key=%s&pid=6&ext=mp4&ismp3=0",key.hash, key.key);
		String str1 = getHttpGetter().fetch(url);
		JSONObject data;
		try {
			JSONObject api = new JSONObject(str1).optJSONObject("");
			if (api != null) {
				data = api.optJSONObject("");
				if (data != null) {
					String value = data.optString("downurl");
					// A definition is written only when its downurl is non-empty, so a partial
					// response yields a smaller map rather than empty entries.
					if (!Utility.stringIsEmpty(value)) {
						itemList.put(VideoDefinition.VideoDefinition_SD, value);
					}
				}
				JSONObject data1 = api.optJSONObject("");
				if (data1 != null) {
					String value = data1.optString("downurl");
					if (!Utility.stringIsEmpty(value)) {
						itemList.put(VideoDefinition.VideoDefinition_HD, value);
					}
				}
				data = api.optJSONObject("");
				if (data != null) {
					String value = data.optString("downurl");
					if (!Utility.stringIsEmpty(value)) {
						itemList.put(VideoDefinition.VideoDefinition_HD2, value);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return qualityList;
	}
}
