/*
 * Turns a video page URI into a map from VideoDefinition to one playable stream URL per
 * definition. parseVideoUrls sends two host families to other parsers. For any other URI it reads
 * ids from the page with fetchVideoInfo and builds two JSON request URLs, each signed with a
 * timestamp from getServerTime. It feeds them to fillDefinitionUrls, which resolves each chosen
 * stream through selectNodeUrl. A non-empty result is stored in a VideoCache, and an empty one
 * falls back to parseUriParams.
 */
package com.belnovio.videoparser;

import android.net.Uri;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.ParserException;
import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class LetvParser extends BaseParser {
	protected static final HashMap definitionMap;
	/**
	 * MessageDigest keeps state between update and digest, so this shared instance is touched only
	 * inside synchronized md5Hex.
	 */
	static final MessageDigest md5Digest;
	/**
	 * fetchVideoInfo throws ParserException code 15 when the page's pid equals any entry here.
	 */
	private static List forbiddenPids;

	private VideoCache cache = new VideoCache();

	static {
		definitionMap = new HashMap();		
		definitionMap.put("350",VideoDefinition.VideoDefinition_SD);
		definitionMap.put("1000", VideoDefinition.VideoDefinition_HD);
		definitionMap.put("1300", VideoDefinition.VideoDefinition_HD2);
		definitionMap.put("720p", VideoDefinition.VideoDefinition_720P);
		definitionMap.put("1080p", VideoDefinition.VideoDefinition_1080P);

		try {
			// Failure here is wrapped in a RuntimeException, so the class fails to initialise
			// instead of leaving md5Digest null.
			md5Digest = MessageDigest.getInstance("MD5");
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

		forbiddenPids = new ArrayList();
		forbiddenPids.add("10010051");
	}
	
	/**
	 * Signs as the MD5 hex of "first,second,key"; for example mmsid "123" and time "1400000000"
	 * hash the text "123,1400000000," followed by the fixed key.
	 */
	private static String buildSignature(String paramString1, String paramString2) {		
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append(paramString1);
		localStringBuilder.append(",");
		localStringBuilder.append(paramString2);
		localStringBuilder.append(",");
		localStringBuilder.append("SIGN_KEY_PLACEHOLDER");
		return md5Hex(localStringBuilder.toString());
	}

	/**
	 * Fills the caller's urlList from the body.videofile.infos JSON at requestUrl, sending a
	 * mobile user agent when forAndroid is true. Entries added before a throw stay in the map.
	 * ParserException from selectNodeUrl is not caught here, so one failing node aborts the
	 * remaining definitions. Throws code 8 on an empty response, 9 on unparsable or missing JSON
	 * parts, and 10 when no definition was found.
	 */
	private void fillDefinitionUrls(String requestUrl, HashMap urlList,
			String parseUrl, boolean forAndroid) {
		String jsonString = "";
		if (!forAndroid)
			jsonString = getHttpParser().fetch(requestUrl);
		else
			jsonString = getHttpParser()
					.fetchWithAgent(requestUrl,
							"LetvGphoneClient/6.0 Mozilla/5.0 (Linux; Android 4.4.4; MagicBox Build/KTU84P) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/33.0.0.0 Mobile Safari/537.36",
							null, null, "utf-8", false);
		if (Utility.stringIsEmpty(jsonString))
			throw new ParserException(8,
					"jsonString is empty");

		JSONObject jsonObject = null;
		JSONTokener localJSONTokener = new JSONTokener(jsonString);
		try {
			jsonObject = (JSONObject) localJSONTokener.nextValue();
			JSONObject body = jsonObject.optJSONObject("body");
			if (body == null)
				throw new ParserException(9,
						"body is null");
			JSONObject localObject = body.optJSONObject("videofile");
			if (localObject == null) {
				// fall back to the last cached videofile for this page
				localObject = getCachedJson(parseUrl);
			} else {
				// Storing each fresh videofile keyed on the page URL is what lets a later response
				// without videofile reuse it.
				String json = localObject.toString();
				if (!Utility.stringIsEmpty(json))
					cache.putJson(buildCacheKey(parseUrl), json, 7200, parseUrl);
			}
			if (localObject == null)
				throw new ParserException(
						9,
						"videofile is null");
			JSONObject localJSONObject = localObject.optJSONObject("infos");
			if (localJSONObject == null)
				throw new ParserException(
						9, "infos is null");
			// SD has a single source key with no alternative.
			if (localJSONObject.has("mp4_350") != false) {
				JSONObject nodeObject = localJSONObject.optJSONObject("mp4_350");
				if (nodeObject != null) {
					String mainUrl = nodeObject.optString("mainUrl");
					// optString returns an empty string rather than null for a missing key, so an
					// empty mainUrl still reaches selectNodeUrl.
					if (mainUrl != null) {
						String nodeUrl = selectNodeUrl(mainUrl);
						if (nodeUrl != null && nodeUrl.length() > 0)
							urlList.put(VideoDefinition.VideoDefinition_SD, nodeUrl);
					}
				}
			}
			// The else-if tries mp4_800_db only when mp4_1000 is absent, not when mp4_1000 exists
			// but yields no URL.
			if (localJSONObject.has("mp4_1000") != false) {
				JSONObject nodeObject = localJSONObject.optJSONObject("mp4_1000");
				if (nodeObject != null) {
					String mainUrl = nodeObject.optString("mainUrl");
					if (mainUrl != null) {
						String nodeUrl = selectNodeUrl(mainUrl);
						if (nodeUrl != null && nodeUrl.length() > 0)
							urlList.put(
									VideoDefinition.VideoDefinition_HD, nodeUrl);
					}
				}
			}
			else if (localJSONObject.has("mp4_800_db") != false) {
				JSONObject nodeObject = localJSONObject.optJSONObject("mp4_800_db");
				if (nodeObject != null) {
					String mainUrl = nodeObject.optString("mainUrl");
					if (mainUrl != null) {
						String nodeUrl = selectNodeUrl(mainUrl);
						if (nodeUrl != null && nodeUrl.length() > 0)
							urlList.put(
									VideoDefinition.VideoDefinition_HD, nodeUrl);
					}
				}
			}
			// HD2 prefers mp4_1300 and uses mp4_1300_db only when that key is absent.
			if (localJSONObject.has("mp4_1300") != false) {
				JSONObject nodeObject = localJSONObject.optJSONObject("mp4_1300");
				if (nodeObject != null) {
						String mainUrl = nodeObject.optString("mainUrl");
						if (mainUrl != null) {
							String nodeUrl = selectNodeUrl(mainUrl);
							if (nodeUrl != null && nodeUrl.length() > 0)
								urlList.put(
										VideoDefinition.VideoDefinition_HD2,
										nodeUrl);
				}
				}
			}
			else if (localJSONObject.has("mp4_1300_db") != false) {
				JSONObject nodeObject = localJSONObject.optJSONObject("mp4_1300_db");
				if (nodeObject != null) {
					String mainUrl = nodeObject.optString("mainUrl");
					if (mainUrl != null) {
						String nodeUrl = selectNodeUrl(mainUrl);
						if (nodeUrl != null && nodeUrl.length() > 0)
							urlList.put(
									VideoDefinition.VideoDefinition_HD2, nodeUrl);
					}
				}
			}
			// 720P prefers mp4_720p and uses mp4_720p_db only when that key is absent.
			if (localJSONObject.has("mp4_720p") != false) {
				JSONObject nodeObject = localJSONObject.optJSONObject("mp4_720p");
				if (nodeObject != null) {
					String mainUrl = nodeObject.optString("mainUrl");
					if (mainUrl != null) {
						String nodeUrl = selectNodeUrl(mainUrl);
						if (nodeUrl != null && nodeUrl.length() > 0)
							urlList.put(
									VideoDefinition.VideoDefinition_720P,
									nodeUrl);
					}
				}
			}
			else if (localJSONObject.has("mp4_720p_db") != false) {
				JSONObject nodeObject = localJSONObject.optJSONObject("mp4_720p_db");
				if (nodeObject != null) {
					String mainUrl = nodeObject.optString("mainUrl");
					if (mainUrl != null) {
						String nodeUrl = selectNodeUrl(mainUrl);
						if (nodeUrl != null && nodeUrl.length() > 0)
							urlList.put(
									VideoDefinition.VideoDefinition_720P, nodeUrl);
					}
				}
			}
			// 1080P checks mp4_1080p, then mp4_1080p3m, then mp4_1080p6m_db, and only the first
			// key present is read.
			if (localJSONObject.has("mp4_1080p") != false) {
				JSONObject nodeObject = localJSONObject.optJSONObject("mp4_1080p");
				if (nodeObject != null) {
					String mainUrl = nodeObject.optString("mainUrl");
					if (mainUrl != null) {
						String nodeUrl = selectNodeUrl(mainUrl);
						if (nodeUrl != null && nodeUrl.length() > 0)
							urlList.put(
									VideoDefinition.VideoDefinition_1080P,
									nodeUrl);
					}
				}
			}
			else if (localJSONObject.has("mp4_1080p3m") != false) {
				JSONObject nodeObject = localJSONObject.optJSONObject("mp4_1080p3m");
				if (nodeObject != null) {
					String mainUrl = nodeObject.optString("mainUrl");
					if (mainUrl != null) {
						String nodeURL = selectNodeUrl(mainUrl);
						if (nodeURL != null && nodeURL.length() > 0)
							urlList.put(
									VideoDefinition.VideoDefinition_1080P,
									nodeURL);
					}
				}
			}
			else if (localJSONObject.has("mp4_1080p6m_db") != false) {
				JSONObject nodeObject = localJSONObject.optJSONObject("mp4_1080p6m_db");
				if (nodeObject != null) {
					String mainUrl = nodeObject.optString("mainUrl");
					if (mainUrl != null) {
						String nodeUrl = selectNodeUrl(mainUrl);
						if (nodeUrl != null && nodeUrl.length() > 0)
							urlList.put(
									VideoDefinition.VideoDefinition_1080P,
									nodeUrl);
					}
				}
			}
		} catch (ClassCastException ex) {
			// Raised when the top-level JSON value is not an object. Both parse failures become
			// code 9 carrying the request URL.
			ex.printStackTrace();
			throw new ParserException(9,
					requestUrl);
		} catch (JSONException ex) {
			ex.printStackTrace();
			throw new ParserException(9,
					requestUrl);
		}
		// Reached with an empty map when infos holds none of the known keys or every node lookup
		// came back empty.
		if (urlList.size() == 0)
			throw new ParserException(
					10,
					"urllist is null");
	}

	/**
	 * Reads the URL list stored earlier for this URI and passes each URL through CdnIpRewriter,
	 * dropping empty results. It returns null, never an empty map, when nothing is left.
	 */
	private static HashMap parseUriParams(Uri uri) {
		HashMap localHashMap1 = new HashMap();
		localHashMap1 = new VideoCache().getUrlList(uri);
		if (localHashMap1 == null || localHashMap1.size() == 0)
			return null;
		CdnIpRewriter rewriter = new CdnIpRewriter();
		HashMap localHashMap2 = new HashMap();
		Iterator localIterator = localHashMap1.entrySet().iterator();
		while (localIterator.hasNext()) {
			Map.Entry localEntry = (Map.Entry) localIterator.next();
			String host = rewriter.rewriteCdnIp((String) localEntry.getValue());
			if (!Utility.stringIsEmpty(host))
				localHashMap2.put(localEntry.getKey(), host);
		}
		if (localHashMap2.size() > 0)
			return localHashMap2;
		return null;
	}

	/**
	 * Returns the "stime" field of the time endpoint. On any fetch or parse failure it uses the
	 * device clock in whole seconds, so the request URLs always carry a timestamp.
	 */
	private int getServerTime() {
		try {
			HttpParser parser = getHttpParser();
			String result = parser.fetch("http://api.letv.com/time");
			JSONObject object = new JSONObject(result);
			int serverTime = object.getInt("stime");
			return serverTime;
		} catch (ClassCastException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (int) (System.currentTimeMillis() / 1000);
	}

	/**
	 * digest() resets md5Digest after each call, so every call hashes only its own input. It
	 * returns an empty string if UTF-8 encoding fails.
	 */
	public static synchronized String md5Hex(String paramString) {
		String str = "";
		try {
			md5Digest.update(paramString.getBytes("utf-8"));
			str = bytesToHex(md5Digest.digest());
			return str;
		} catch (UnsupportedEncodingException localUnsupportedEncodingException) {			
			localUnsupportedEncodingException.printStackTrace();
		}
		return str;
	}

	/**
	 * Reads the page with a desktop user agent. The video id comes from a ptv/vplay/<digits>.html
	 * path when present, otherwise from a "vid":"<digits>" match in the page.
	 */
	private VideoInfo fetchVideoInfo(String url) {
		String content = getHttpParser()
				.fetchWithAgent(url.toString(),
						"Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36",
						null, null, "utf-8", false);
		VideoInfo info = new VideoInfo(this);
		String vid = RegexUtils.findGroups("ptv/vplay/(\\d+).html",
				url.toString())[1];
		boolean isForbidden = false;
		if (Utility.stringIsEmpty(vid))
			info.videoId = RegexUtils.findGroups("vid\":\"(\\d+)", content)[1];
		else {
			info.videoId = vid;
		}
		info.categoryId = RegexUtils.findGroups("cid:(\\d+)", content)[1];
		info.platformId = RegexUtils.findGroups("pid:(\\d+)", content)[1];
		String video_Duration = RegexUtils.findGroups(
				"duration[\\s]*:[\\s]*['\"]*([^'\"]+)", content)[1];
		// duration is given as h:m:s or m:s; convert it to seconds
		String[] timeparts = video_Duration.split(":");
		if (timeparts.length == 3) {
			video_Duration = String.valueOf((Utility
					.parseInt(timeparts[0].trim()) * 60 * 60)
					+ (Utility.parseInt(timeparts[1].trim()) * 60)
					+ (Utility.parseInt(timeparts[2].trim())));
		} else if (timeparts.length == 2) {
			video_Duration = String.valueOf((Utility
					.parseInt(timeparts[0].trim()) * 60)
					+ (Utility.parseInt(timeparts[1].trim())));
		} else
			video_Duration = "";
		info.duration = video_Duration;

		// The quotes around mmsid and its value are optional. mmsId stays empty when there is no
		// match.
		Pattern localPattern1 = Pattern.compile("mmsid['\"]?[\\s]*:[\\s]*['\"]?([\\d]+)['\"]?");
		Matcher localMatcher1 = localPattern1.matcher(content);
		if ((localMatcher1 != null) && (localMatcher1.find()) && (localMatcher1.groupCount() > 0)) {
			String str2 = localMatcher1.group(1);
			if ((str2 != null) && (str2.length() > 0))
				info.mmsId = str2;
		}
		// The pid check runs only after every field has been read, so a blocked page still costs
		// the full fetch.
		for (Object pid : forbiddenPids) {
			if (((String) pid).equals(info.platformId)) {
				isForbidden = true;
				break;
			}
		}
		if (isForbidden)
			throw new ParserException(15,
					"forbidden video info by letv");
		return info;
	}
	
	/**
	 * For example the key is "letvjson_" followed by the MD5 of the page URL and then
	 * "_parseletvjson".
	 */
	private static String buildCacheKey(String paramString) {
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append("letvjson_");
		localStringBuilder.append(MD5Util.getMD5String(paramString));
		localStringBuilder.append("_parseletvjson");
		return localStringBuilder.toString();
	}

	/**
	 * Returns null both for missing and for unparsable stored text, so the caller's null check
	 * turns either case into code 9.
	 */
	private JSONObject getCachedJson(String url) {
		String str = cache.getJson(buildCacheKey(url), url);
		if (!Utility.stringIsEmpty(str))
			try {
				JSONObject localJSONObject = new JSONObject(str);
				return localJSONObject;
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		return null;
	}

	/**
	 * Fetches fileos and maps each nodelist entry's name to its location, so a repeated name keeps
	 * its last location. When there is more than one node, one named node is skipped. HashMap
	 * iteration order is not list order, so the URL returned is whichever remaining entry the map
	 * yields first. A missing nodelist raises JSONException and becomes code 9. An empty result
	 * becomes code 10.
	 */
	public final String selectNodeUrl(String fileos) {
		String str = getHttpParser().fetch(fileos);

		List localArrayList = new ArrayList();
		JSONTokener localJSONTokener = new JSONTokener(str);
		try {
			JSONObject job = (JSONObject) localJSONTokener.nextValue();
			JSONArray jar = job.getJSONArray("nodelist");
			HashMap localHashMap = new HashMap();
			if (jar != null && jar.length() > 0) {
				for (int i = 0; i < jar.length(); i++) {
					JSONObject jsonObject = jar.optJSONObject(i);
					if (jsonObject != null)
						localHashMap.put(jsonObject.optString("name"),
								jsonObject.optString("location"));
				}
			}
			Iterator it = localHashMap.entrySet().iterator();
			// with more than one node, skip this particular CDN node
			if (localHashMap.size() > 1) {
				while (it.hasNext()) {
					Map.Entry ent = (Map.Entry) it.next();
					Object key = ent.getKey();
					Object value = ent.getValue();
					if (!key.toString().equals("上海市-世纪互联-1"))
						localArrayList.add(value.toString());
				}
			} else {
				while (it.hasNext()) {
					Map.Entry ent = (Map.Entry) it.next();
					Object value = ent.getValue();
					localArrayList.add(value.toString());
				}
			}
		} catch (ClassCastException ex) {
			ex.printStackTrace();
			throw new ParserException(9, fileos);
		} catch (JSONException ex) {
			ex.printStackTrace();
			throw new ParserException(9, fileos);
		}

		String nodeUrl = "";
		if (localArrayList.size() > 0)
			nodeUrl = (String) localArrayList.get(0);
		if (Utility.stringIsEmpty(nodeUrl))
			throw new ParserException(
					10, fileos);
		
		return nodeUrl;
	}

	/**
	 * Substring match on the lower-cased host, so any host containing the matched text is
	 * accepted, including subdomains.
	 */
	@Override
	public final boolean canHandle(Uri paramUri) {
		String host = paramUri.getHost().toLowerCase();
		int i = host.indexOf("letv.com");
		if (i >= 0)
			return true;
		return false;
	}

	@Override
	public final HashMap parseVideoUrls(Uri uri) {
		HashMap urlList;
		// indexOf > 0 rather than >= 0 still matches every URL with a scheme, since the host never
		// starts at position 0.
		if (uri.toString().indexOf("cloud.letv.com") > 0) {
			LetvCloudParser letvCloudParser = new LetvCloudParser();
			urlList = letvCloudParser.parseVideoUrls(uri);
		} else if (uri.toString().indexOf("yuntv.letv.com") > 0) {
			LetvYuntvParser letvYuntvParser = new LetvYuntvParser();
			urlList = letvYuntvParser.parseVideoUrls(uri);
		} else {
			urlList = new HashMap();
			ParserException pe = null;
			String videoJsonUrl_Android = null;
			String videoJsonUrl_iPhone = null;
			VideoInfo videoInfo = fetchVideoInfo(uri.toString());

			// The info is saved only when vid, pid and duration are all present, while the
			// requests below need only vid.
			if (!Utility.stringIsEmpty(videoInfo.videoId)
					&& !Utility.stringIsEmpty(videoInfo.platformId)
					&& !Utility.stringIsEmpty(videoInfo.duration)) {
               
				HashMap localHashMap = new HashMap();
				localHashMap.put("vid", videoInfo.videoId);
				localHashMap.put("pid", videoInfo.platformId);
				localHashMap.put("cid", videoInfo.categoryId);
				localHashMap.put("mmsid", videoInfo.mmsId);
				localHashMap.put("duration", videoInfo.duration);

				saveVideoInfo(uri.toString(), localHashMap);
			}

			if (!Utility.stringIsEmpty(videoInfo.videoId)) {
				int serverTime = getServerTime();
				String str3 = String.valueOf(serverTime);
				// Both request URLs carry the same signature over mmsId and the server time, so
				// the time is fetched once and shared.
				videoJsonUrl_iPhone = String
						.format("http://dynamic.meizi.app.m.letv.com/android/dynamic.php?mmsid=%1$s&playid=%2$s&tss=%3$s&pcode=%4$s&version=%5$s&tm=%6$s&key=%7$s&vid=%8$s&ctl=videofile&mod=minfo&act=index",
										videoInfo.mmsId,
										Integer.valueOf(0),
										"ios",
										"010410000",
										"2.1.1",
										str3,
										buildSignature(videoInfo.mmsId, str3),
										videoInfo.videoId);
				// vvid joins the per-request clientId with the current milliseconds. The same
				// clientId is also sent as cuid.
				videoJsonUrl_Android = String
						.format("http://api.mob.app.letv.com/play?tm=%1$s&playid=%2$s&tss=%3$s&pcode=%4$s&version=%5$s&pid=%6$s&vid=%7$s&vvid=%8$s&devid=%9$s&v=android_6000&res=json&cuid=%10$s&t=%11$s&vastTag=14&n=1&offline=0&ct=2,3,4&lang=chs",
										str3, Integer.valueOf(0),
										"ios",
										"010110065", "6.0",
										videoInfo.platformId,
										videoInfo.videoId, videoInfo.clientId
												+ "_" + System.currentTimeMillis(),
										buildSignature(videoInfo.mmsId, str3),
										videoInfo.clientId, str3);
				
				// The second endpoint is tried only if the first left the map empty. pe keeps the
				// most recent failure for rethrowing.
				try {
					fillDefinitionUrls(videoJsonUrl_iPhone, urlList, uri.toString(), false);
				} catch (ParserException e) {
					e.printStackTrace();
					pe = e;
				}
				if (urlList.size() == 0) {
					try {
						fillDefinitionUrls(videoJsonUrl_Android, urlList, uri.toString(), true);
					} catch (ParserException e) {
						e.printStackTrace();
						pe = e;
					}
				}
			}

			// Only non-empty results are stored, with 3600 as the period argument. parseUriParams
			// may return null here.
			if (urlList.size() == 0)
				urlList = parseUriParams(uri);
			else
				new VideoCache().putUrlList(uri.toString(), urlList, 3600);

			// With no recorded ParserException, for example when no video id was found, the method
			// returns null instead of throwing.
			if (urlList == null || urlList.size() == 0) {
				if (pe != null)
					throw pe;
			}
		}
		return urlList;
	}

}
