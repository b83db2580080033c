/*
 * Fetches video lists, star pages, topics, filters, navigation, subtitles, episodes, media URLs,
 * plain strings and files, answering from CacheManager where it can and otherwise queueing a
 * WebRequest. Most public load methods first call Utility.checkRealNetwork. Offline, they either
 * answer from the cache or report error code 2 to the caller. Online, they may try the cache, then
 * register a RequestContext in the inherited _contextMap through makeRequestContext and queue a
 * request whose callback is the singleton. RequestComplete later finds that context by its id,
 * decodes the reply according to its WebDataType, writes cacheable replies back to the cache,
 * parses them with parseResponse, forwards the result to the caller's AsyncRequest and removes the
 * context; RequestError forwards failures and removes the context too.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.net.util.BaseWebApi;
import com.belnovio.android.net.util.JsonParser;
import com.belnovio.android.net.util.WebDataType;
import com.belnovio.android.net.util.WebRequest;
import com.belnovio.android.net.util.WebResponseData;
import com.belnovio.android.util.CacheCleaner;
import com.belnovio.android.util.JsonUtils;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.DiagnosticReport;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.FilterCondition;
import com.jalronor.android.model.NavCondition;
import com.jalronor.android.model.ScrollSubtitleData;
import com.jalronor.android.model.StarInfo;
import com.jalronor.android.model.StarList;
import com.jalronor.android.model.Topic;
import com.jalronor.android.model.TopicItem;
import com.jalronor.android.model.TopicList;
import com.jalronor.android.model.UrlParserItem;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoInfo;
import com.jalronor.android.model.WebVideoItem;
import com.jalronor.android.model.WebVideoItemCollection;
import com.jalronor.android.model.WebVideoList;
import com.jalronor.android.model.WebVideoPlayList;

import java.util.GregorianCalendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A single instance is handed to WebRequest.queue as the callback for every request this class
 * makes. It also owns the per-request state in _contextMap, so every reply comes back through
 * RequestComplete or RequestError below.
 */
public final class WebDataApi extends BaseWebApi {
	
	private static WebDataApi instance;
	private WebDataApi() {
		super();
	}
	/**
	 * Created lazily on first use. The method is synchronized so that concurrent first calls still
	 * get one instance, and with it one shared _contextMap.
	 */
	private static synchronized WebDataApi getInstance() {
		if (instance == null)
			instance = new WebDataApi();
		return instance;
	}
	
	// Unknown types fall back to the raw string
	public static Object parseResponse(String jsonData, WebDataType type) {
		JSONObject jsonObject = null;
		Object response = jsonData;
		// If JsonParser yields null because the text is not parseable, the result is null rather
		// than the raw text.
		Object obj = JsonParser.parseJSONObject(jsonData);
		if (obj == null) {
			obj = null;
			response = null;
		}
		else if (obj instanceof JSONObject) {
			jsonObject = (JSONObject)obj;
			// WEBVIDEO, SEARCH, UPDATEFAVORITES and WEBVIDEOSYNC share the WebVideoList parser.
			// TOPICSITEMLIST reads only the "list" array inside the object.
			if (type == WebDataType.WEBVIDEO)
				response = WebVideoList.parseJson(jsonObject);
			else if (type == WebDataType.SEARCH)
				response = WebVideoList.parseJson(jsonObject);
			else if (type == WebDataType.WEBVIDEOINTRO)
				response = WebVideoInfo.parseJson(jsonObject);
			else if (type == WebDataType.UPDATEFAVORITES)
				response = WebVideoList.parseJson(jsonObject);
			else if (type == WebDataType.WEBVIDEOSYNC)
				response = WebVideoList.parseJson(jsonObject);
			else if (type == WebDataType.TVFILTER)
				response = FilterCondition.parseJson(jsonObject);
			else if (type == WebDataType.TVNAVIGATION)
				response = NavCondition.parseJson(jsonObject);
			else if (type == WebDataType.WEBVIDEOITEMLIST)
				response = WebVideoItemCollection.parseJson(jsonObject);
			else if (type == WebDataType.TOPICSLIST)
				response = TopicList.parseJson(jsonObject);
			else if (type == WebDataType.TOPICSITEMLIST)
				response = TopicItem.parserTopicItems(JsonUtils.optJsonArray(jsonObject, "list"));
			else if (type == WebDataType.TOPICNAV)
				response = Topic.parserTopicData(jsonObject);
			else if (type == WebDataType.SOURCEINFO)
				response = UrlParserItem.parserUrlParser(jsonObject);
			else if (type == WebDataType.STARLIST)
				response = StarList.parseJson(jsonObject);
			else if (type == WebDataType.STARINFO)
				response = new StarInfo(jsonObject);
			else if (type == WebDataType.DANMAKU)
				response = new ScrollSubtitleData(jsonObject);
			else if (type == WebDataType.WEBVIDEOEPISODE)
				response = WebVideoItem.parseJsonItem(jsonObject);
			else if (type == WebDataType.MEDIAURL)
				response = UrlParserItem.parserUrlParserItem(jsonObject);
			else if (type == WebDataType.WEBVIDEOPLAYLIST)
				response = WebVideoPlayList.parserWebVideoPlayList(jsonObject);

		} else if (obj instanceof JSONArray) {
			// A top-level array is handled only for WEBVIDEO and TOPICSITEMLIST. For topic items
			// this path passes the TOPICWEBVIDEO ordinal, and WebVideo.parseArray gets 0; any
			// other type leaves the raw string.
			JSONArray jsonFavors = (JSONArray)obj;
			if (type == WebDataType.WEBVIDEO)
				response= WebVideo.parseArray(jsonFavors, 0);
			else if (type == WebDataType.TOPICSITEMLIST)
				response = TopicItem.parserTopicItems(jsonFavors, TopicItem.TopicItemType.TOPICWEBVIDEO.ordinal());
		}
		return response;
	}
	
	/**
	 * Fetches the settings document without any cache step. The reply is handled by
	 * RequestComplete's SETTING branch, which passes the text to AppConfig.uploadException;
	 * offline, that call gets null instead.
	 */
	public static void loadSetting(String url) {
		if (!Utility.checkRealNetwork()) {
			AppConfig.uploadException(null);
		}
		else {
			WebDataApi request = WebDataApi.getInstance();
			// The source is the singleton itself and the user context is 0, so RequestComplete
			// does not forward this result to any other callback.
			Integer requestId = request.makeRequestContext(url, WebDataType.SETTING, request, 0);
			queueWebRequest(url, requestId);
		}
	}
	
	/**
	 * Star lists always check the cache before the network, because unlike loadWebVideoPage there
	 * is no useCache switch.
	 */
	public static void loadStarList(String url, int currentPage, AsyncRequest request, Object userData) {
		// the time label is not part of the cache key
		String cacheKey = null;
		// For a url ending in "a=1&time-label=9", the key is everything before the marker.
		// lastIndexOf cuts at the last occurrence, so "a=1&time-label=9&b=2" also becomes just
		// "a=1".
		if (!Utility.stringIsEmpty(url) && url.contains("&time-label="))
			cacheKey = url.substring(0, url.lastIndexOf("&time-label="));
		else
			cacheKey = url;
		
		if (!Utility.checkRealNetwork()) {
			// Offline path: reads with false as the third argument and tests the result with plain
			// stringIsEmpty. A miss reports error code 2 through RequestError, synchronously on
			// the calling thread.
			String jsonData = CacheManager.readCache(cacheKey, CacheType.WebVideoData, false);
			if (!Utility.stringIsEmpty(jsonData))
				request.RequestComplete(userData, parseResponse(jsonData, WebDataType.STARLIST));
			else
				request.RequestError(userData, 2, null);
		}
		else {
			// The online path reads with true and tests with checkWebCacheStringIsEmpty, a
			// different check from the offline one. Only a miss here leads to a network request.
			String jsonData = CacheManager.readCache(cacheKey, CacheType.WebVideoData, true);
			if (!Utility.checkWebCacheStringIsEmpty(jsonData))
				request.RequestComplete(userData, parseResponse(jsonData, WebDataType.STARLIST));
			else {
				WebDataApi api = WebDataApi.getInstance();
				Integer requestId = api.makeRequestContext(url, WebDataType.STARLIST, request, userData);
				// The context is fetched back by id so the page number can be attached. The
				// request is queued only if that context exists, so if the lookup fails nothing is
				// sent and the caller gets no callback at all.
				RequestContext requestContext = api._contextMap.get(requestId);
				if (requestContext != null) {
					requestContext.setValue("page", currentPage);
					queueWebRequest(url, requestId);
				}
			}
		}
	}

	/**
	 * Same flow as loadStarList, except that the online cache read happens only when useCache is
	 * true. With false, an online call always goes to the network, while offline the cache is
	 * still read regardless.
	 */
	public static void loadWebVideoPage(String url, int currentPage, AsyncRequest request, Object userData, boolean useCache) {
		// the time label is not part of the cache key
		String cacheKey = null;
		if (!Utility.stringIsEmpty(url) && url.contains("&time-label="))
			cacheKey = url.substring(0, url.lastIndexOf("&time-label="));
		else
			cacheKey = url;
		
		if (!Utility.checkRealNetwork()) {
			String jsonData = CacheManager.readCache(cacheKey, CacheType.WebVideoData, false);
			if (!Utility.stringIsEmpty(jsonData))
				request.RequestComplete(userData, parseResponse(jsonData, WebDataType.WEBVIDEO));
			else
				request.RequestError(userData, 2, null);
		}
		else {
			if (useCache) {
				String jsonData = CacheManager.readCache(cacheKey, CacheType.WebVideoData, true);
				if (!Utility.checkWebCacheStringIsEmpty(jsonData)) {
					request.RequestComplete(userData, parseResponse(jsonData, WebDataType.WEBVIDEO));
					// Returning here keeps a cache hit from also queueing a request and completing
					// the caller a second time.
					return;
				}
			}
			WebDataApi api = WebDataApi.getInstance();
			Integer requestId = api.makeRequestContext(url, WebDataType.WEBVIDEO, request, userData);
			RequestContext requestContext = api._contextMap.get(requestId);
			if (requestContext != null) {
				requestContext.setValue("page", currentPage);
				queueWebRequest(url, requestId);
			}
		}
	}
	
	/**
	 * The cache key is the full url, with no time-label stripping, which matches the key
	 * RequestComplete uses when writing STARINFO replies.
	 */
	public static void loadStarInfo(String url, AsyncRequest request, Object userData) {
		if (!Utility.checkRealNetwork()) {
			String jsonData = CacheManager.readCache(url, CacheType.WebVideoData, false);
			if (!Utility.stringIsEmpty(jsonData))
				request.RequestComplete(userData, parseResponse(jsonData, WebDataType.STARINFO));
			else
				request.RequestError(userData, 2, null);
		}
		else {
			String jsonData = CacheManager.readCache(url, CacheType.WebVideoData, true);
			if (!Utility.checkWebCacheStringIsEmpty(jsonData))
				request.RequestComplete(userData, parseResponse(jsonData, WebDataType.STARINFO));
			else {
				WebDataApi api = WebDataApi.getInstance();
				Integer requestId = api.makeRequestContext(url, WebDataType.STARINFO, request, userData);
				queueWebRequest(url, requestId);
			}
		}
	}

	/**
	 * Passes -1 as the page. That value is only stored in the context under "page" and is never
	 * read back in this class.
	 */
	public static void loadWebVideo(String url, AsyncRequest request, Object userData, boolean useCache) {
		loadWebVideoPage(url, -1, request, userData, useCache);
	}
	
	/**
	 * Used by every load method except downloadFile. The context passed is the Integer id from
	 * makeRequestContext, and RequestComplete and RequestError use it as their lookup key; each
	 * call builds a fresh WebRequest labelled "WEB".
	 */
	private static void queueWebRequest(String url, Object context) {
		WebDataApi api = WebDataApi.getInstance();
		WebRequest webRequest = new WebRequest("WEB");
		webRequest.queue(url, api, context);
	}
	
	/**
	 * Needs a network connection plus a non-empty url and filePath, and never reads the cache.
	 * Otherwise it reports error code 2, and only when a callback was supplied, since request is
	 * null-checked here as in no other method.
	 */
	public static void downloadFile(String url, String filePath, AsyncRequest request, Object userData) {
		if (Utility.checkRealNetwork() &&
			!Utility.stringIsEmpty(url) && !Utility.stringIsEmpty(filePath)) {
			WebDataApi api = WebDataApi.getInstance();
			Integer requestId = api.makeRequestContext(url, WebDataType.DOWNLOAD, request, userData);
			RequestContext requestContext = api._contextMap.get(requestId);
			if (requestContext != null) {
				requestContext.setValue("filePath", filePath);
				WebRequest webRequest = new WebRequest("WEB");
				// Uses the queue overload that takes an extra 0. The reply bytes reach the
				// DOWNLOAD branch of RequestComplete, which writes them to the stored filePath.
				webRequest.queue(url, api, requestId, 0);
			}
		} else {
			if (request != null) {
				request.RequestError(userData, 2, null);
			}
		}
	}

	/**
	 * Same shape as loadWebVideoPage, but the uri is used as the cache key unchanged, with no
	 * time-label stripping. The page number is still stored in the context.
	 */
	public static void loadTopicsList(String uri, int currentPage, AsyncRequest request, Object userData, boolean useCache) {
		if (!Utility.checkRealNetwork()) {
			String jsonData = CacheManager.readCache(uri, CacheType.WebVideoData, false);
			if (!Utility.stringIsEmpty(jsonData))
				request.RequestComplete(userData, parseResponse(jsonData, WebDataType.TOPICSLIST));
			else
				request.RequestError(userData, 2, null);
		}
		else {
			if (useCache) {
				String jsonData = CacheManager.readCache(uri, CacheType.WebVideoData, true);
				if (!Utility.checkWebCacheStringIsEmpty(jsonData)) {
					request.RequestComplete(userData, parseResponse(jsonData, WebDataType.TOPICSLIST));
					return;
				}
			}
			WebDataApi api = WebDataApi.getInstance();
			Integer requestId = api.makeRequestContext(uri, WebDataType.TOPICSLIST, request, userData);
			RequestContext requestContext = api._contextMap.get(requestId);
			if (requestContext != null) {
				requestContext.setValue("page", currentPage);
				queueWebRequest(uri, requestId);
			}
		}
	}
	
	/**
	 * There is no cache on either path. The reply is handed back as a plain decoded string by the
	 * EPG branch.
	 */
	public static void loadEpg(String url, AsyncRequest request, Object userData) {
		if (!Utility.checkRealNetwork()) {
			request.RequestError(userData, 2, null);
		}
		else {
			WebDataApi api = WebDataApi.getInstance();
			Integer requestId = api.makeRequestContext(url, WebDataType.EPG, request, userData);
			queueWebRequest(url, requestId);
		}
	}
	
	/**
	 * useCache governs only the online read; offline, the cache is always consulted.
	 */
	public static void loadWebVideoIntro(String url, AsyncRequest request, Object userData, boolean useCache) {
		if (!Utility.checkRealNetwork()) {
			String jsonData = CacheManager.readCache(url, CacheType.WebVideoData, false);
			if (!Utility.stringIsEmpty(jsonData))
				request.RequestComplete(userData, parseResponse(jsonData, WebDataType.WEBVIDEOINTRO));
			else
				request.RequestError(userData, 2, null);
		}
		else {
			if (useCache) {
				String jsonData = CacheManager.readCache(url, CacheType.WebVideoData, true);
				if (!Utility.checkWebCacheStringIsEmpty(jsonData)) {
					request.RequestComplete(userData, parseResponse(jsonData, WebDataType.WEBVIDEOINTRO));
					return;
				}
			}
			WebDataApi api = WebDataApi.getInstance();
			Integer requestId = api.makeRequestContext(url, WebDataType.WEBVIDEOINTRO, request, userData);
			queueWebRequest(url, requestId);
		}
	}
	
	/**
	 * Network only: offline reports error code 2. The reply is returned as decoded text.
	 */
	public static void loadLiveSource(String url, AsyncRequest request, Object userData) {
		if (!Utility.checkRealNetwork()) {
			request.RequestError(userData, 2, null);
		}
		else {
			WebDataApi api = WebDataApi.getInstance();
			Integer requestId = api.makeRequestContext(url, WebDataType.LIVESOURCE, request, userData);
			queueWebRequest(url, requestId);
		}
	}
	
	/**
	 * Offline, this never reads the cache. Online, the cache is used only when useCache is set and
	 * the current clock lies strictly between the two calendar bounds below; outside that window,
	 * every call goes to the network.
	 */
	public static void loadSourceInfo(String url, AsyncRequest request, Object userData, boolean useCache) {
		if (!Utility.checkRealNetwork()) {
			request.RequestError(userData, 2, null);
		}
		else {
			if (useCache) {
				// the cache is only used while the clock is inside this date range
				boolean bEnableCache = true;
				long timeNow = System.currentTimeMillis();
				GregorianCalendar startDate = new GregorianCalendar(2011,1,1);
				GregorianCalendar endDate = new GregorianCalendar(2020,1,1);
				// Both comparisons are strict, so a time exactly equal to either bound also
				// disables the cache.
				if (timeNow > startDate.getTimeInMillis() && timeNow < endDate.getTimeInMillis())
					bEnableCache = true;
				else
					bEnableCache = false;
				if (bEnableCache) {
					// The expiry in seconds comes from the app config key cache_source_expire,
					// with 300 passed as the fallback. readCacheWithExpire gets that value, unlike
					// the plain readCache used elsewhere.
					int expireSeconds = AppConfig.getConfigInt("cache_source_expire", 300);
					String cacheString = CacheManager.readCacheWithExpire(url, CacheType.WebVideoData, true, expireSeconds);
					if (!Utility.checkWebCacheStringIsEmpty(cacheString)) {
						request.RequestComplete(userData, parseResponse(cacheString, WebDataType.SOURCEINFO));
						return;
					}
				}
			}
			
			WebDataApi api = WebDataApi.getInstance();
			Integer requestId = api.makeRequestContext(url, WebDataType.SOURCEINFO, request, userData);
			queueWebRequest(url, requestId);
		}
	}
	
	/**
	 * Network only, with no cache. The STRING branch returns the decoded bytes unchanged.
	 */
	public static void loadString(String url, AsyncRequest request, Object userData) {
		if (!Utility.checkRealNetwork()) {
			request.RequestError(userData, 2, null);
		}
		else {
			WebDataApi api = WebDataApi.getInstance();
			Integer requestId = api.makeRequestContext(url, WebDataType.STRING, request, userData);
			queueWebRequest(url, requestId);
		}
	}
	
	/**
	 * Online, the cache is read only when useCache is set; a reply is written back under the full
	 * url in RequestComplete.
	 */
	public static void loadWebVideoItemList(String url, AsyncRequest request, Object userData, boolean useCache) {
		if (!Utility.checkRealNetwork()) {
			String jsonData = CacheManager.readCache(url, CacheType.WebVideoData, false);
			if (!Utility.stringIsEmpty(jsonData))
				request.RequestComplete(userData, parseResponse(jsonData, WebDataType.WEBVIDEOITEMLIST));
			else
				request.RequestError(userData, 2, null);
		}
		else {
			if (useCache) {
				String jsonData = CacheManager.readCache(url, CacheType.WebVideoData, true);
				if (!Utility.checkWebCacheStringIsEmpty(jsonData)) {
					request.RequestComplete(userData, parseResponse(jsonData, WebDataType.WEBVIDEOITEMLIST));
					return;
				}
			}
			WebDataApi api = WebDataApi.getInstance();
			Integer requestId = api.makeRequestContext(url, WebDataType.WEBVIDEOITEMLIST, request, userData);
			queueWebRequest(url, requestId);
		}
	}
	
	/**
	 * Topic navigation always checks the cache when online, because there is no useCache switch.
	 */
	public static void loadTopicNav(String uri, AsyncRequest request, Object userData) {

		if (!Utility.checkRealNetwork()) {
			String jsonData = CacheManager.readCache(uri, CacheType.WebVideoData, false);
			if (!Utility.stringIsEmpty(jsonData))
				request.RequestComplete(userData,parseResponse(jsonData, WebDataType.TOPICNAV));
			else
				request.RequestError(userData, 2, null);
		}
		else {
			String jsonData = CacheManager.readCache(uri, CacheType.WebVideoData, true);
			if (!Utility.checkWebCacheStringIsEmpty(jsonData))
				request.RequestComplete(userData,parseResponse(jsonData, WebDataType.TOPICNAV));
			else {
				WebDataApi api = WebDataApi.getInstance();
				Integer requestId = api.makeRequestContext(uri, WebDataType.TOPICNAV, request, userData);
				queueWebRequest(uri, requestId);
			}
		}

	}
	
	/**
	 * Cached under the full url. The TVFILTER branch of RequestComplete writes to the same key,
	 * and the result is a FilterCondition.
	 */
	public static void loadTvFilter(String url, AsyncRequest request, Object userData, boolean useCache) {
		if (!Utility.checkRealNetwork()) {
			String jsonData = CacheManager.readCache(url, CacheType.WebVideoData, false);
			if (!Utility.stringIsEmpty(jsonData))
				request.RequestComplete(userData, parseResponse(jsonData, WebDataType.TVFILTER));
			else
				request.RequestError(userData, 2, null);
		}
		else {
			if (useCache) {
				String jsonData = CacheManager.readCache(url, CacheType.WebVideoData, true);
				if (!Utility.checkWebCacheStringIsEmpty(jsonData)) {
					request.RequestComplete(userData, parseResponse(jsonData, WebDataType.TVFILTER));
					return;
				}
			}
			WebDataApi api = WebDataApi.getInstance();
			Integer requestId = api.makeRequestContext(url, WebDataType.TVFILTER, request, userData);
			queueWebRequest(url, requestId);
		}
	}
	
	/**
	 * Always cache-first when online. RequestComplete writes replies under the full url and parses
	 * them with WebVideoPlayList.
	 */
	public static void loadWebVideoPlayList(String url, AsyncRequest request, Object userData) {

		if (!Utility.checkRealNetwork()) {
			String jsonData = CacheManager.readCache(url, CacheType.WebVideoData, false);
			if (!Utility.stringIsEmpty(jsonData))
				request.RequestComplete(userData, parseResponse(jsonData, WebDataType.WEBVIDEOPLAYLIST));
			else
				request.RequestError(userData, 2, null);
		}
		else {
			String jsonData = CacheManager.readCache(url, CacheType.WebVideoData, true);
			if (!Utility.checkWebCacheStringIsEmpty(jsonData))
				request.RequestComplete(userData, parseResponse(jsonData, WebDataType.WEBVIDEOPLAYLIST));
			else {
				WebDataApi api = WebDataApi.getInstance();
				Integer requestId = api.makeRequestContext(url, WebDataType.WEBVIDEOPLAYLIST, request, userData);
				queueWebRequest(url, requestId);
			}
		}

	}

	/**
	 * Same pattern as loadTvFilter, but the result is a NavCondition.
	 */
	public static void loadTvNavigation(String url, AsyncRequest request, Object userData, boolean useCache) {
		if (!Utility.checkRealNetwork()) {
			String jsonData = CacheManager.readCache(url, CacheType.WebVideoData, false);
			if (!Utility.stringIsEmpty(jsonData))
				request.RequestComplete(userData, parseResponse(jsonData, WebDataType.TVNAVIGATION));
			else
				request.RequestError(userData, 2, null);
		}
		else {
			if (useCache) {
				String jsonData = CacheManager.readCache(url, CacheType.WebVideoData, true);
				if (!Utility.checkWebCacheStringIsEmpty(jsonData)) {
					request.RequestComplete(userData, parseResponse(jsonData, WebDataType.TVNAVIGATION));
					return;
				}
			}
			WebDataApi api = WebDataApi.getInstance();
			Integer requestId = api.makeRequestContext(url, WebDataType.TVNAVIGATION, request, userData);
			queueWebRequest(url, requestId);
		}
	}
	
	/**
	 * Network only. RequestComplete parses the reply into ScrollSubtitleData without caching it.
	 */
	public static void loadDanmaku(String url, AsyncRequest request, Object userData) {
		if (!Utility.checkRealNetwork()) {
			request.RequestError(userData, 2, null);
		}
		else {	
			WebDataApi api = WebDataApi.getInstance();
			Integer requestId = api.makeRequestContext(url, WebDataType.DANMAKU, request, userData);
			queueWebRequest(url, requestId);
		}
	}
	
	/**
	 * The reply can be a JSON object with a "list" array or a bare array; parseResponse handles
	 * both shapes for TOPICSITEMLIST.
	 */
	public static void loadTopicsItemList(String url, AsyncRequest request, Object userData, boolean useCache) {

		if (!Utility.checkRealNetwork()) {
			String jsonData = CacheManager.readCache(url, CacheType.WebVideoData, false);
			if (!Utility.stringIsEmpty(jsonData))
				request.RequestComplete(userData, parseResponse(jsonData, WebDataType.TOPICSITEMLIST));
			else
				request.RequestError(userData, 2, null);
		}
		else {
			if (useCache) {
				String jsonData = CacheManager.readCache(url, CacheType.WebVideoData, true);
				if (!Utility.checkWebCacheStringIsEmpty(jsonData)) {
					request.RequestComplete(userData, parseResponse(jsonData, WebDataType.TOPICSITEMLIST));
					return;
				}
			}
			WebDataApi api = WebDataApi.getInstance();
			Integer requestId = api.makeRequestContext(url, WebDataType.TOPICSITEMLIST, request, userData);
			queueWebRequest(url, requestId);
		}
	}
	
	/**
	 * Reads and serves from the cache, but RequestComplete parses WEBVIDEOEPISODE replies without
	 * writing them to the cache.
	 */
	public static void loadWebVideoEpisode(String url, AsyncRequest request, Object userData) {
		if (!Utility.checkRealNetwork()) {
			String jsonData = CacheManager.readCache(url, CacheType.WebVideoData, false);
			if (!Utility.stringIsEmpty(jsonData))
				request.RequestComplete(userData, parseResponse(jsonData, WebDataType.WEBVIDEOEPISODE));
			else
				request.RequestError(userData, 2, null);
		}
		else {
			String jsonData = CacheManager.readCache(url, CacheType.WebVideoData, true);
			if (!Utility.checkWebCacheStringIsEmpty(jsonData))
				request.RequestComplete(userData, parseResponse(jsonData, WebDataType.WEBVIDEOEPISODE));
			else {
				WebDataApi api = WebDataApi.getInstance();
				Integer requestId = api.makeRequestContext(url, WebDataType.WEBVIDEOEPISODE, request, userData);
				queueWebRequest(url, requestId);
			}
		}
	}
	
	/**
	 * Same as loadWebVideoEpisode: cache-first on read, with MEDIAURL replies parsed but not
	 * written to the cache.
	 */
	public static void loadMediaUrl(String url, AsyncRequest request, Object userData) {
		if (!Utility.checkRealNetwork()) {
			String jsonData = CacheManager.readCache(url, CacheType.WebVideoData, false);
			if (!Utility.stringIsEmpty(jsonData))
				request.RequestComplete(userData, parseResponse(jsonData, WebDataType.MEDIAURL));
			else
				request.RequestError(userData, 2, null);
		}
		else {
			String jsonData = CacheManager.readCache(url, CacheType.WebVideoData, true);
			if (!Utility.checkWebCacheStringIsEmpty(jsonData))
				request.RequestComplete(userData, parseResponse(jsonData, WebDataType.MEDIAURL));
			else {
				WebDataApi api = WebDataApi.getInstance();
				Integer requestId = api.makeRequestContext(url, WebDataType.MEDIAURL, request, userData);
				queueWebRequest(url, requestId);
			}
		}
	}

	/**
	 * Called for every finished request this class queued. context is the Integer id, and ids
	 * missing from _contextMap are ignored. data is cast to byte[] in most branches; WEBVIDEO and
	 * STARLIST also accept a WebResponseData wrapper.
	 */
	@Override
	public final void RequestComplete(Object context, Object data) {
		if (_contextMap.containsKey(context)) {
			RequestContext requestContext = _contextMap.get(context);
			if (requestContext != null) {
				AsyncRequest source = requestContext.getSource();
				Object callerContext = requestContext.getContext();
				WebDataType type = requestContext.getType();
				long completeTime = System.currentTimeMillis();
				// Duration counts from the context's request time. For example, a request made at
				// 1000 ms and completed at 7200 ms gives 6200, which is reported as "__ct__" and,
				// being over 5000, is also logged as a warning with the url.
				long duration = completeTime - requestContext.getRequestTime();
				HashMap<String, String> event = new HashMap<String, String>();
				event.put("type", type.name());
				event.put("__ct__", String.valueOf(duration));
				// The timing event is sent only when AppStartupHelper.isWithinOneDay accepts the
				// duration.
				if (AppStartupHelper.isWithinOneDay(duration))
					CacheCleaner.reportEventWithParams(Utility.getContext(), "WebRequest", event);
				if (duration > 5000)
					MoliLogHelper.logMessage("WebRequest url=" + requestContext.getUrl() + ", duration=" + String.valueOf(duration), LogLevel.warning_level, LogModule.common);
				// The freshness flag and time label are filled only from a WebResponseData reply.
				// They are copied onto WebVideoList or StarList results.
				boolean bCacheOutOfDate = false;
				String timeLabel = "";
				// An exception while decoding, caching or parsing, such as a ClassCastException
				// when data is not a byte array, becomes RequestError with code 0.
				try {
					Object result = null;
					if (type == WebDataType.DOWNLOAD) {
						byte[] bytes = (byte[])data;
						String filePath = (String)requestContext.getValue("filePath");
						// The file is written and its path returned only for a non-empty payload.
						// Otherwise the caller gets RequestComplete with a null result, not an
						// error.
						if (!Utility.stringIsEmpty(filePath) && bytes != null && bytes.length > 0) {
							Utility.saveFile(filePath, (byte[])data);
							result = filePath;
						}
					}
					else if (type == WebDataType.SETTING) {
						// SETTING produces no result. Its source is this singleton anyway, so
						// nothing would be forwarded.
						String jsonString = bytesToString((byte[]) data);
						AppConfig.uploadException(jsonString);
					}
					else if (type == WebDataType.MAC) {
						// parseResponse has no MAC case. A JSON object or array therefore comes
						// back as the raw string, and unparseable text comes back as null.
						String jsonString = bytesToString((byte[]) data);
						result = parseResponse(jsonString, type);
					}
					else if (type == WebDataType.SEARCHENGINEICON) {
						// no result for search engine icons
					}
					else if (type == WebDataType.WEBVIDEO) {
						String jsonString = null;
						if (data != null && data instanceof WebResponseData) {
							WebResponseData responseData = (WebResponseData)data;
							// The wrapper carries the body bytes together with the out-of-date
							// flag and time label of the reply.
							jsonString = bytesToString((byte[]) responseData._data);
							bCacheOutOfDate = responseData._outofDate;
							timeLabel = responseData._timeLabel;
						}
						else
							jsonString = bytesToString((byte[]) data);
						if (!Utility.stringIsEmpty(jsonString)) {
							String url = requestContext.getUrl();
							String cacheKey = null;
							// The write must use the same stripped key that loadWebVideoPage reads
							// with. Otherwise a later request for the same list carrying a
							// different time label would miss the cache.
							if (!Utility.stringIsEmpty(url) && url.contains("&time-label="))
								cacheKey = url.substring(0, url.lastIndexOf("&time-label="));
							else
								cacheKey = url;
							// The raw text is cached before it is parsed, so a reply that fails to
							// parse is still stored and will be served to later cache reads.
							CacheManager.writeCache(cacheKey, jsonString, CacheType.WebVideoData);
							result = parseResponse(jsonString, type);
							if (result != null && result instanceof WebVideoList) {
								((WebVideoList) result).outofDate = bCacheOutOfDate;
								((WebVideoList) result).timeLabel = timeLabel;
							}
						}
					}
					else if (type == WebDataType.TVFILTER) {
						String jsonString = bytesToString((byte[]) data);
						if (!Utility.stringIsEmpty(jsonString)) {
							// Written under the full url, the key that loadTvFilter reads.
							CacheManager.writeCache(requestContext.getUrl(), jsonString, CacheType.WebVideoData);
							result = parseResponse(jsonString, type);
						}
					}
					else if (type == WebDataType.TVNAVIGATION) {
						String jsonString = bytesToString((byte[]) data);
						if (!Utility.stringIsEmpty(jsonString)) {
							CacheManager.writeCache(requestContext.getUrl(), jsonString, CacheType.WebVideoData);
							result = parseResponse(jsonString, type);
						}
					}
					else if (type == WebDataType.SEARCH) {
						// Search replies are parsed but never cached.
						String jsonString = bytesToString((byte[]) data);
						if (!Utility.stringIsEmpty(jsonString)) {
							result = parseResponse(jsonString, type);
						}
					}
					else if (type == WebDataType.WEBVIDEOINTRO) {
						String jsonString = bytesToString((byte[]) data);
						if (!Utility.stringIsEmpty(jsonString)) {
							CacheManager.writeCache(requestContext.getUrl(), jsonString, CacheType.WebVideoData);
							result = parseResponse(jsonString, type);
						}
					}
					else if (type == WebDataType.WEBVIDEOITEMLIST) {
						String jsonString = bytesToString((byte[]) data);
						if (!Utility.stringIsEmpty(jsonString)) {
							CacheManager.writeCache(requestContext.getUrl(), jsonString, CacheType.WebVideoData);
							result = parseResponse(jsonString, type);
						}
					}
					else if (type == WebDataType.SOURCEINFO) {
						// Written under the full url, where loadSourceInfo later reads it with an
						// expiry.
						String jsonString = bytesToString((byte[]) data);
						if (!Utility.stringIsEmpty(jsonString)) {
							CacheManager.writeCache(requestContext.getUrl(), jsonString, CacheType.WebVideoData);
							result = parseResponse(jsonString, type);
						}
					}
					else if (type == WebDataType.TOPICSLIST) {
						String jsonString = bytesToString((byte[]) data);
						if (!Utility.stringIsEmpty(jsonString)) {
							CacheManager.writeCache(requestContext.getUrl(), jsonString, CacheType.WebVideoData);
							result = parseResponse(jsonString, type);
						}
					}
					else if (type == WebDataType.TOPICSITEMLIST) {
						String jsonString = bytesToString((byte[]) data);
						if (!Utility.stringIsEmpty(jsonString)) {
							CacheManager.writeCache(requestContext.getUrl(), jsonString, CacheType.WebVideoData);
							result = parseResponse(jsonString, type);
						}
					}
					else if (type == WebDataType.TOPICNAV) {
						String jsonString = bytesToString((byte[]) data);
						if (!Utility.stringIsEmpty(jsonString)) {
							CacheManager.writeCache(requestContext.getUrl(), jsonString, CacheType.WebVideoData);
							result = parseResponse(jsonString, type);
						}
					}
					else if (type == WebDataType.WEBVIDEOPLAYLIST) {
						String jsonString = bytesToString((byte[]) data);
						if (!Utility.stringIsEmpty(jsonString)) {
							CacheManager.writeCache(requestContext.getUrl(), jsonString, CacheType.WebVideoData);
							result = parseResponse(jsonString, type);
						}
					}
					else if (type == WebDataType.STARLIST) {
						// Mirrors the WEBVIDEO branch, including the stripped cache key that
						// loadStarList reads. The flag and label go onto a StarList instead.
						String jsonString = null;
						if (data != null && data instanceof WebResponseData) {
							WebResponseData responseData = (WebResponseData)data;
							jsonString = bytesToString((byte[]) responseData._data);
							bCacheOutOfDate = responseData._outofDate;
							timeLabel = responseData._timeLabel;
						}
						else
							jsonString = bytesToString((byte[]) data);
						if (!Utility.stringIsEmpty(jsonString)) {
							String url = requestContext.getUrl();
							String cacheKey = null;
							if (!Utility.stringIsEmpty(url) && url.contains("&time-label="))
								cacheKey = url.substring(0, url.lastIndexOf("&time-label="));
							else
								cacheKey = url;
							CacheManager.writeCache(cacheKey, jsonString, CacheType.WebVideoData);
							result = parseResponse(jsonString, type);
							if (result != null && result instanceof StarList) {
								((StarList) result).outofDate = bCacheOutOfDate;
								((StarList) result).timeLabel = timeLabel;
							}
						}
					}
					else if (type == WebDataType.STARINFO) {
						String jsonString = bytesToString((byte[]) data);
						if (!Utility.stringIsEmpty(jsonString)) {
							CacheManager.writeCache(requestContext.getUrl(), jsonString, CacheType.WebVideoData);
							result = parseResponse(jsonString, type);
						}
					}
					else if (type == WebDataType.UPDATEFAVORITES) {
						// UPDATEFAVORITES and WEBVIDEOSYNC leave the result null, so the caller is
						// still completed, but with null.
						String jsonString = bytesToString((byte[]) data);
						if (!Utility.stringIsEmpty(jsonString)) {
							// the response is not parsed
						}
					}
					else if (type == WebDataType.WEBVIDEOSYNC) {
						String jsonString = bytesToString((byte[]) data);
						if (!Utility.stringIsEmpty(jsonString)) {
							// the response is not parsed
						}
					}
					else if (type == WebDataType.EPG) {
						// EPG, LIVESOURCE and STRING return the decoded text unchanged, without
						// parsing or caching.
						String jsonString = bytesToString((byte[]) data);
						result = jsonString;
					}
					else if (type == WebDataType.LIVESOURCE) {
						String jsonString = bytesToString((byte[]) data);
						result = jsonString;
					}
					else if (type == WebDataType.STRING) {
						String jsonString = bytesToString((byte[]) data);
						result = jsonString;
					}
					else if (type == WebDataType.DANMAKU) {
						// DANMAKU, WEBVIDEOEPISODE and MEDIAURL are parsed but not cached; empty
						// text leaves the result null.
						String jsonString = bytesToString((byte[]) data);
						if (!Utility.stringIsEmpty(jsonString)) {
							result = parseResponse(jsonString, type);
						}
					}
					else if (type == WebDataType.WEBVIDEOEPISODE) {
						String jsonString = bytesToString((byte[]) data);
						if (!Utility.stringIsEmpty(jsonString)) {
							result = parseResponse(jsonString, type);
						}
					}
					else if (type == WebDataType.MEDIAURL) {
						String jsonString = bytesToString((byte[]) data);
						if (!Utility.stringIsEmpty(jsonString)) {
							result = parseResponse(jsonString, type);
						}
					}
					else {
						// Types without a branch of their own get the decoded text as their
						// result.
						result = bytesToString((byte[]) data);
					}
					
					// When the caller's context is a DiagnosticReport, timing figures and the raw
					// response text are written into it before the caller is notified. The text is
					// read from the wrapper's bytes when data is a WebResponseData.
					if (callerContext != null && callerContext instanceof DiagnosticReport) {
						DiagnosticReport report = (DiagnosticReport)callerContext;
						report.connectMs = ""+duration;
						// 下载文件的请求不记录
						if (type != WebDataType.DOWNLOAD) {
							// firstByteMs is measured from completeTime to now, so it covers only
							// the processing done above in this method.
							duration = System.currentTimeMillis() - completeTime;
							report.firstByteMs = "" + duration;
						}
						String responseText = null;
						if (data != null && data instanceof WebResponseData)
							responseText = bytesToString((byte[])((WebResponseData)data)._data);
						else
							responseText = bytesToString((byte[]) data);
						report.source = responseText;
					}
					// Forwarding is skipped when there is no callback or when the source is this
					// singleton, as with loadSetting.
					if (source != null && source != this)
						source.RequestComplete(callerContext, result);
				}
				catch (Exception ex) {
					if (source != null && source != this) {
						// The message is taken from the exception's cause; without a cause, it is
						// an empty string.
						String errorText = ex.getCause() != null ? ex.getCause().getMessage() : "";
						source.RequestError(requestContext.getContext(), 0, errorText);
					}
				}
				// Removal follows success and failure alike, so each id is answered once. A
				// repeated completion for the same id is then dropped by the containsKey check.
				_contextMap.remove(context);
			}
		}
	}

	/**
	 * Forwards the error code and message unchanged to the caller's callback, together with the
	 * caller's own user context. The context entry is removed whether or not a callback exists.
	 */
	@Override
	public final void RequestError(Object context, int error, String errorMessage) {
		if (_contextMap.containsKey(context)) {
			RequestContext requestContext = _contextMap.get(context);
			if (requestContext != null) {
				AsyncRequest source = requestContext.getSource();
				if (source != null) {
					source.RequestError(requestContext.getContext(), error, errorMessage);
					_contextMap.remove(context);
				}
				else {
					_contextMap.remove(context);
				}
			}
		}
	}

}
