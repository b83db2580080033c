/*
 * Answers JSON requests for video URL parsing: parseRequest picks a handler by method name, and
 * parseUrlRequest hands one URL to the parser plugin and collects its results through a
 * ParseResultWaiter. Each reply carries a status code, the found video URLs with their definition,
 * the caller's ctx value echoed unchanged, and the time taken in milliseconds. A "list" request
 * runs the single-URL path once per entry, one after another.
 */
package com.jalronor.android.service;

import android.util.Log;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.IParseResult;
import com.belnovio.android.plugin.ParserException;
import com.belnovio.android.plugin.PluginFactory;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseApiHandler implements ParseApi {
	public static final String TAG = ParseApiHandler.class.getSimpleName();
	public static final String DETAIL_TAG = ParseApiHandler.class.getSimpleName() + "_detail";

	/**
	 * Code 0 means at least one result and code 1 means no results and no error; a parser error
	 * gives the exception's own code and message. Only the code 1 case omits src. putOpt skips
	 * null values, so a missing ctx or a null message leaves that key out.
	 */
	private JSONObject parseUrlRequest(JSONObject urlRequest) throws JSONException {
		Date begin = new Date();
		JSONObject result = new JSONObject();

		// optString yields an empty string, not null, when url is absent, and the parse still runs
		// with it.
		String url = urlRequest.optString("url");
		Log.d(TAG, "url: " + url);
		UrlParseSource parseSource = new UrlParseSource(this, url);
		ParseResultWaiter resultWaiter = new ParseResultWaiter(this);
		PluginFactory.single().getParserPlugin().asyncParse2(parseSource, resultWaiter, new ParserContextImpl(this));

		List<IParseResult> urlList = resultWaiter.awaitResults();
		if (urlList == null || urlList.size() <= 0) {
			ParserException exception = resultWaiter.getError();
			if (exception != null) {
				result.putOpt("src", url);
				result.putOpt("msg", exception.getMessage());
				result.putOpt("code", exception.getErrorCode());
			}
			else {
				result.putOpt("code", 1);
			}
		}
		else {
			JSONArray array = new JSONArray();
			for (int i = 0; i < urlList.size(); i++) {
				IParseResult parseResult = urlList.get(i);
				JSONObject urlResult = new JSONObject();
				urlResult.putOpt("url", parseResult.getVideoUrl());
				urlResult.putOpt("vd", VideoDefinition.intValue(parseResult.getDefine()));
				array.put(urlResult);
			}
			result.putOpt("list", array);
			result.putOpt("src", url);
			result.putOpt("code", 0);
		}
		result.putOpt("ctx", urlRequest.opt("ctx"));

		Date end = new Date();
		long duration = end.getTime() - begin.getTime();
		Log.d(TAG, "Duration: " + duration);
		result.putOpt("dur", duration);
		return result;
	}

	@Override
	public final JSONObject parseRequest(String method, JSONObject request) throws JSONException {
		JSONObject result = null;
		Log.d(TAG, "Begin api request: " + method);

		if (method.equals("url")) {
			result = parseUrlRequest(request);
		}
		else if (method.equals("list")) {
			Date begin = new Date();
			result = new JSONObject();
			JSONArray urlArray = request.optJSONArray("urls");
			if (urlArray != null && urlArray.length() > 0) {
				JSONArray resultArray = new JSONArray();
				for (int i = 0; i < urlArray.length(); i++) {
					JSONObject urlObject = urlArray.optJSONObject(i);
					// Entries that are not JSON objects are skipped, so the output array can be
					// shorter than the input: three entries with one plain string give two
					// results.
					if (urlObject == null)
						continue;
					JSONObject urlResult = parseUrlRequest(urlObject);
					resultArray.put(urlResult);
				}
				result.putOpt("urls", resultArray);
			}
			result.putOpt("ctx", request.opt("ctx"));
			Date end = new Date();
			long duration = end.getTime() - begin.getTime();
			Log.d(TAG, "Duration: " + duration);
			result.putOpt("dur", duration);
		}
		else {
			result = new JSONObject();
		}

		return result;
	}

}
