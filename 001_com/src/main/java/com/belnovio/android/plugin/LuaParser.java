/*
 * Connects the app to Lua scripts that resolve a page URL into playable video URLs and that run
 * keyword, special and related searches. Every entry point takes the calling thread's LuaEngine
 * and loads code into it: the package main file for parsing, or an inline chunk that defines the
 * search functions. It then sends a JSON request to a named Lua function and reads back a JSON
 * reply whose "code" field decides between success and a ParserException carrying "msg". The
 * reply's array is then mapped into result objects. When enabled through setTestZeroUrlEnable,
 * parse2 first probes m3u8 URLs over HTTP before keeping them.
 */
package com.belnovio.android.plugin;

import android.net.Uri;
import android.util.Log;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.util.LuaCallResult;
import com.belnovio.android.util.LuaEngine;
import com.belnovio.android.util.LuaPackage;
import com.belnovio.android.util.Utility;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LuaParser implements ITVSearch, IVideoParser {
	/**
	 * Static, so every instance reports the same version from getVersion.
	 */
	private static int _currentVer = 1;
	/**
	 * Written only by cancel and read only by isCancel.
	 */
	private boolean _isCancel = false;
	/**
	 * Turns on the HTTP probe of m3u8 results in parse2; false until setTestZeroUrlEnable(true) is
	 * called.
	 */
	private boolean _needTestUrl = false;
	public static final String kLogTag = LuaParser.class.getSimpleName();

	private static final String kCanParseFuncName = "can_parse";
	private static final String kParseFuncName = "parse_video";

	/**
	 * Name of the array in the plain search reply; "sc" below plays the same role for the special
	 * search.
	 */
	private static final String KSearchResultKey = "sr";

	private static final String KSpecialResultKey = "sc";

	/**
	 * Used twice by the related search: as the request field that carries the keyword, and as the
	 * name of the reply array.
	 */
	private static final String kRelatedResultKey = "kw";

	/**
	 * Names of global Lua functions that the inline chunk in each search method defines before
	 * calling them.
	 */
	private static final String kTVSearchFunction = "getSearchResult";

	private static final String kTVSpecialFunction = "getSpecialResult";

	private static final String kTVRelatedFunction = "getRlinksResult";

	private LuaPackageManager mPkgManager;

	/**
	 * URL substrings that turn off the probe: a URL containing any of them is kept without being
	 * tested.
	 */
	private List<String> _skipTestContentList = new ArrayList<String>();

	/**
	 * Values in milliseconds; testContent triples the connect timeout, giving 30 seconds to
	 * connect and 10 to read.
	 */
	private static final int CONNECTION_TIMEOUT = 10000; // 10 seconds
	private static final int READ_TIMEOUT = 10000; // 10 seconds
	/**
	 * At 1, the loop in testContent makes exactly one attempt.
	 */
	private static final int MAXRETRYTIMES = 1;

	static {
		// Runs once, when the class loads; a failure is only logged, so construction still goes
		// ahead.
		if (!LuaEngine.globalInitial()) {
			Utility.LogE(kLogTag, "init lua engine failed");
		}
	}

	/**
	 * Reads the manager's current package once, here, and registers its name and path with
	 * LuaEngine; when there is no package, nothing is registered.
	 */
	public LuaParser(LuaPackageManager pkgManager) {
		mPkgManager = pkgManager;

		LuaPackage pkg = mPkgManager.getCurrentPkg();
		if (pkg != null) {
			LuaEngine.addPkg(pkg.getInfo().getName(), pkg.getFullPath());
		}
		
		_skipTestContentList.add("jobsfe.funshion.com");
	}

	/**
	 * Calls the Lua can_parse function with the JSON request. Only a successful, non-blank reply
	 * is read, after trimming and lowercasing: " TRUE\n" gives true, while "1" or "yes" give
	 * false, since Boolean.parseBoolean accepts only "true". A failed call also gives false.
	 */
	private boolean canParse(LuaEngine engine, String path) {
		LuaCallResult result = engine.callFunction(kCanParseFuncName, path);
		if (result.isSuccess() && !Utility.stringIsEmpty(result.value)) {
			String valueStr = result.value.trim().toLowerCase();
			return Boolean.parseBoolean(valueStr);
		}
		return false;
	}
	
	/**
	 * Plain substring match, so a listed host anywhere in the URL, even inside its query, exempts
	 * it from the probe.
	 */
	private boolean canTestContent(String url){
		for(String content:_skipTestContentList){
			if(url.contains(content)){
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the trimmed reply, or "" when the call fails; parse2 then fails to parse "" as JSON
	 * and throws code 14.
	 */
	private String parse(LuaEngine engine, String path) {
		LuaCallResult result = engine.callFunction(kParseFuncName, path);
		return result.isSuccess() ? result.value.trim() : "";
	}

	/**
	 * Always throws; parse2 is the working entry point.
	 */
	@Override
	public IParseResult parse(IParseSource path) {
		throw new UnsupportedOperationException("deprecated");
	}
	
	@Override
	public void setTestZeroUrlEnable(boolean enable){
		this._needTestUrl = enable;
	}
	
	/**
	 * Sends a single GET and judges the reply by its status and declared length. A status of 400
	 * or more, or a Content-Length from 1 to 6, gives false. A length of -1 (unknown) or 0 passes.
	 * For example, 404 gives false, 200 with length 5 gives false, and a chunked 200 gives true.
	 * An IOException is printed, the one attempt is used up, and the method returns false. The
	 * finally block disconnects on every path, including the early returns.
	 */
	public static boolean testContent(String urlSt) {
		URL url;
		HttpURLConnection conn = null;
		int retryTimes = 1;
		while (retryTimes <= MAXRETRYTIMES) {
			try {
				url = new URL(urlSt);
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Version", "HTTP/1.1");
				conn.setRequestProperty("Accept", "*/*");
				conn.setRequestProperty("Accept-Encoding","deflate");
				conn.setRequestProperty("Accept-Charset","GB2312,utf-8");
				conn.setRequestProperty("Connection", "keep-alive");
				conn.setConnectTimeout(CONNECTION_TIMEOUT * 3);
				conn.setReadTimeout(READ_TIMEOUT);
				int responseCode = conn.getResponseCode();
				if (responseCode >= 400)
					return false;
				if(conn.getContentLength() > 0 && conn.getContentLength() < 7){
					return false;
				}
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			if (retryTimes > MAXRETRYTIMES)
				break;
			retryTimes++;
		}
		return false;
	}

	@Override
	@SneakyThrows
	public List parse2(IParseSource source, IParserContext parseContext) {
		Log.d(kLogTag, "--- begin open current thread lua engine");

		LuaEngine engine = LuaEngine.getCurrent();
		if (engine == null) {
			throw new ParserException(14,
					"can not init lua engine");
		}

		Log.d(kLogTag, "--- begin load main file");

		// The package main file has to be loaded into this engine first, since it supplies
		// can_parse and parse_video.
		if (!mPkgManager.doMain(engine)) {
			throw new ParserException(14,
					"can not load main file");
		}

		// Timing starts after the engine and main file are ready, so the durations cover the URL
		// checks, the Lua calls and the JSON handling, but not script loading.
		Date begDate = new Date();
		String something = source.getParseSource();

		// Both the HTTP-form check and a null Uri throw code 5.
		if (!Utility.isHttpUrl(something)) {
			throw new ParserException(5,
					"soureUrl format error");
		}

		Uri uri = Uri.parse(something);
		if (uri == null) {
			throw new ParserException(5,
					"soureUrl format error");
		}

		Log.d(kLogTag, "--- begin parser " + uri.toString());

		String videoPath = null;
		try {
			// Sends the request as {"url": source URL, "vd": resolution as int}.
			videoPath = parseSource2Json(source);
		} catch (JSONException e) {
			throw new ParserException(14,
					"can not serialize source to json");
		}

		if (!canParse(engine, videoPath)) {
			throw new ParserException(7,
					"can not find lua parser for parsing " + uri.toString());
		}

		Log.d(kLogTag, "--- find parser success and try parse "
				+ uri.toString());

		String result = parse(engine, videoPath);
		JSONObject jsonResult = null;
		try {
			jsonResult = new JSONObject(result);
		} catch (JSONException e) {
			throw new ParserException(14,
					"can not serialize result to json " + e.getMessage());
		}

		// optInt gives 0 when "code" is missing, so a reply with no code counts as success.
		int code = jsonResult.optInt("code");
		if (code != 0) {
			String msg = jsonResult.optString("msg");
			throw new ParserException(code, msg);
		}

		// A missing or empty list throws instead of returning an empty result.
		JSONArray jlist = jsonResult.optJSONArray("list");
		if (jlist == null || jlist.length() == 0) {
			throw new ParserException(14,
					"no video url can play");
		}

		List parseResults = new ArrayList();
		// Each entry needs a non-empty "url"; entries without one are skipped without notice, and
		// "vd" is mapped through VideoDefinition.valueOfInt.
		for (int i = 0; i < jlist.length(); ++i) {
			JSONObject j = jlist.optJSONObject(i);
			String url = j.optString("url");
			int vd = j.optInt("vd");
			VideoDefinition define = VideoDefinition.valueOfInt(vd);

			if (!Utility.stringIsEmpty(url)) {
				ParseResultImp image = new ParseResultImp(url);
				image.setVideoDefinition(define);

				// Each duration is measured from the same begDate, so later items report larger
				// values; with begDate at 1000 ms and this item built at 1250 ms, the stored
				// duration is 250.
				long begTime = begDate.getTime();
				long endTime = new Date().getTime();
				image.setParsDuration(endTime - begTime);
				Log.d(kLogTag, "--- end parser " + uri.toString()
						+ " dur: " + (endTime - begTime));

				List needTrysUrl = new ArrayList();				
				// The probe runs only when it is enabled, the URL contains "m3u8" and the URL is
				// not on the skip list. A URL that fails the probe is left out of the result.
				// Every other URL is added without a test.
				if (_needTestUrl && url != null && url.contains("m3u8") && canTestContent(url)) {						
					boolean testResult = testContent(url);
					if(!testResult){
						needTrysUrl.add(url);
						continue;
					}
					if(image.getDefine()==null){
						continue;
					}
					parseResults.add(image);
				} else {
					parseResults.add(image);
				}

				if (needTrysUrl.size() > 0) {

				}

				Log.d(kLogTag,
						"--- parser result " + String.format("%s: %s", define, url));
			}
		}

		return parseResults;
	}

	/**
	 * org.json's putOpt leaves out null values, so a null source URL produces a request with no
	 * "url" key.
	 */
	public static String parseSource2Json(IParseSource source)
			throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.putOpt("url", source.getParseSource());
		jsonObj.putOpt("vd",
				VideoDefinition.intValue(source.getParseResolution()));

		return jsonObj.toString();
	}

	@Override
	public int getVersion() {
		return _currentVer;
	}

	@Override
	public void cancel() {
		_isCancel = true;
	}

	@Override
	public boolean isCancel() {
		return _isCancel;
	}

	/**
	 * Evaluates the inline chunk on every call, which requires a Lua module and defines three
	 * global wrappers over it. This means each search method works on a thread whichever of them
	 * runs first. Failures of that chunk throw code 14.
	 */
	@Override
	public ITVSearchResult getResult(ITVSearchSource searchSource)
			throws ParserException {

		Log.d(kLogTag, "--- begin open current thread lua engine");

		LuaEngine engine = LuaEngine.getCurrent();
		if (engine == null) {
			throw new ParserException(14,
					"can not init lua engine");
		}

		Log.d(kLogTag, "--- begin load main file");

		if (!engine.eval("BaiduSearch=require('baidu_search') function getSearchResult(input) return BaiduSearch.getSearchResult(input) end function getSpecialResult(input) return BaiduSearch.getSpecialResult(input) end function getRlinksResult(input) return BaiduSearch.getRlinksResult(input) end ")
				.isSuccess()) {
			throw new ParserException(14,
					"initial search engin error");
		}

		Date begDate = new Date();
		String kwStr = searchSource.getKeyword();
		// An empty keyword throws code 10 before any Lua call is made.
		if (Utility.stringIsEmpty(kwStr)) {
			throw new ParserException(10,
					"keywork zero");
		}

		int pageNum = searchSource.getPageNumber();

		Log.d(kLogTag, "--- begin search " + kwStr + " with page "
				+ pageNum);

		// Sends the request as {"kw": keyword, "pn": page number}.
		String reqJsonStr = null;
		try {
			JSONObject reqJson = new JSONObject();
			reqJson.putOpt("kw", kwStr);
			reqJson.putOpt("pn", pageNum);
			reqJsonStr = reqJson.toString();
		} catch (JSONException e) {
			throw new ParserException(14,
					"can not serialize source to json");
		}

		String resultJson = "";
		LuaCallResult result = engine.callFunction(kTVSearchFunction,
				reqJsonStr);
		if (result.isSuccess()) {
			resultJson = result.value.trim();
		}

		// A failed Lua call and a blank reply both end here with code 13.
		if (Utility.stringIsEmpty(resultJson)) {
			throw new ParserException(13,
					"search result empty");
		}

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(resultJson);
		} catch (JSONException e) {
			throw new ParserException(14,
					"can not serialize result to json " + e.getMessage());
		}

		int code = jsonObj.optInt("code");
		if (code != 0) {
			String msg = jsonObj.optString("msg");
			throw new ParserException(code, msg);
		}

		JSONArray jlist = jsonObj.optJSONArray(KSearchResultKey);
		if (jlist == null || jlist.length() == 0) {
			throw new ParserException(14,
					"no search result");
		}

		// Taken from the reply's "total", or 0 when it is missing, and passed to PagedSearchResult
		// together with the items built below.
		int wholeLen = jsonObj.optInt("total");

		List sresults = new ArrayList();
		for (int i = 0; i < jlist.length(); ++i) {
			JSONObject j = jlist.optJSONObject(i);
			String title = j.optString("title");
			String url = j.optString("url");

			// Entries missing either a title or a URL are dropped; the whole entry object j is
			// handed to the item so that it can read further fields.
			if (Utility.stringIsEmpty(title) || Utility.stringIsEmpty(url)) {
				continue;
			}

			ITVSearchResultItem item = new SearchResultItemImp(this, title,
					url, j);
			sresults.add(item);
		}

		long begTime = begDate.getTime();
		long endTime = new Date().getTime();

		Log.d(kLogTag, "--- end search " + kwStr + " dur: "
				+ (endTime - begTime));

		return new PagedSearchResult(this, wholeLen, sresults);
	}

	/**
	 * Follows getResult step by step, except that it sends only the keyword, calls
	 * getSpecialResult and reads the "sc" array. It returns a SpecialSearchResult with no total.
	 */
	@Override
	@SneakyThrows
	public ITVSearchResult getSepcialContent(ITVSearchSource searchSource) {
		Log.d(kLogTag, "--- begin open current thread lua engine");

		LuaEngine engine = LuaEngine.getCurrent();
		if (engine == null) {
			throw new ParserException(14,
					"can not init lua engine");
		}

		Log.d(kLogTag, "--- begin load main file");

		if (!engine.eval("BaiduSearch=require('baidu_search') function getSearchResult(input) return BaiduSearch.getSearchResult(input) end function getSpecialResult(input) return BaiduSearch.getSpecialResult(input) end function getRlinksResult(input) return BaiduSearch.getRlinksResult(input) end ")
				.isSuccess()) {
			throw new ParserException(14,
					"initial search engin error");
		}

		Date begDate = new Date();
		String kwStr = searchSource.getKeyword();
		if (Utility.stringIsEmpty(kwStr)) {
			throw new ParserException(10,
					"keywork zero");
		}

		Log.d(kLogTag, "--- begin special search " + kwStr);

		String reqJsonStr = null;
		try {
			JSONObject reqJson = new JSONObject();
			reqJson.putOpt("kw", kwStr);
			reqJsonStr = reqJson.toString();
		} catch (JSONException e) {
			throw new ParserException(14,
					"can not serialize source to json");
		}

		String resultJson = "";
		LuaCallResult result = engine.callFunction(kTVSpecialFunction,
				reqJsonStr);
		if (result.isSuccess()) {
			resultJson = result.value.trim();
		}

		if (Utility.stringIsEmpty(resultJson)) {
			throw new ParserException(13,
					"special result empty");
		}

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(resultJson);
		} catch (JSONException e) {
			throw new ParserException(14,
					"can not serialize result to json " + e.getMessage());
		}

		int code = jsonObj.optInt("code");
		if (code != 0) {
			String msg = jsonObj.optString("msg");
			throw new ParserException(code, msg);
		}

		JSONArray jlist = jsonObj.optJSONArray(KSpecialResultKey);
		if (jlist == null || jlist.length() == 0) {
			throw new ParserException(14,
					"no special result");
		}

		List sresults = new ArrayList();
		for (int i = 0; i < jlist.length(); ++i) {
			JSONObject j = jlist.optJSONObject(i);
			String title = j.optString("title");
			String pic = j.optString("pic");
			String url = j.optString("url");

			if (Utility.stringIsEmpty(title) || Utility.stringIsEmpty(url)) {
				continue;
			}

			ITVSearchResultItem item = new SearchResultItemImp(this, title,
					url, j);
			sresults.add(item);
		}

		long begTime = begDate.getTime();
		long endTime = new Date().getTime();

		Log.d(kLogTag, "--- end special search " + kwStr + " dur: "
				+ (endTime - begTime));

		return new SpecialSearchResult(this, sresults);
	}

	/**
	 * Follows the same steps with getRlinksResult. The keyword goes out under "kw" and the reply
	 * array is read from "kw" as well. Only a title is required, and each item is built with a
	 * null URL.
	 */
	@Override
	@SneakyThrows
	public ITVSearchResult getRelatedResult(ITVSearchSource searchSource) {

		Log.d(kLogTag, "--- begin open current thread lua engine");

		LuaEngine engine = LuaEngine.getCurrent();
		if (engine == null) {
			throw new ParserException(14,
					"can not init lua engine");
		}

		Log.d(kLogTag, "--- begin load main file");

		if (!engine.eval("BaiduSearch=require('baidu_search') function getSearchResult(input) return BaiduSearch.getSearchResult(input) end function getSpecialResult(input) return BaiduSearch.getSpecialResult(input) end function getRlinksResult(input) return BaiduSearch.getRlinksResult(input) end ")
				.isSuccess()) {
			throw new ParserException(14,
					"initial search engin error");
		}

		Date begDate = new Date();
		String kwStr = searchSource.getKeyword();
		if (Utility.stringIsEmpty(kwStr)) {
			throw new ParserException(10,
					"keywork zero");
		}

		Log.d(kLogTag, "--- begin related search " + kwStr);

		String reqJsonStr = null;
		try {
			JSONObject reqJson = new JSONObject();
			reqJson.putOpt(kRelatedResultKey, kwStr);
			reqJsonStr = reqJson.toString();
		} catch (JSONException e) {
			throw new ParserException(14,
					"can not serialize source to json");
		}

		String resultJson = "";
		LuaCallResult result = engine.callFunction(kTVRelatedFunction,
				reqJsonStr);
		if (result.isSuccess()) {
			resultJson = result.value.trim();
		}

		if (Utility.stringIsEmpty(resultJson)) {
			throw new ParserException(13,
					"related result empty");
		}

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(resultJson);
		} catch (JSONException e) {
			throw new ParserException(14,
					"can not serialize result to json " + e.getMessage());
		}

		int code = jsonObj.optInt("code");
		if (code != 0) {
			String msg = jsonObj.optString("msg");
			throw new ParserException(code, msg);
		}

		JSONArray jlist = jsonObj.optJSONArray(kRelatedResultKey);
		if (jlist == null || jlist.length() == 0) {
			throw new ParserException(14,
					"no related result");
		}

		List sresults = new ArrayList();
		for (int i = 0; i < jlist.length(); ++i) {
			JSONObject j = jlist.optJSONObject(i);
			String title = j.optString("title");

			if (Utility.stringIsEmpty(title)) {
				continue;
			}

			ITVSearchResultItem item = new SearchResultItemImp(this, title,
					null, j);
			sresults.add(item);
		}

		long begTime = begDate.getTime();
		long endTime = new Date().getTime();

		Log.d(kLogTag, "--- end related search " + kwStr + " dur: "
				+ (endTime - begTime));

		return new RelatedSearchResult(this, sresults);
	}
}
