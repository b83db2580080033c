/*
 * Builds the cloud API query from the page's uu and vu parameters, fetches its JSON and walks
 * data.video_info.media. It decodes the main_url of each rate key known to LetvParser into a map
 * keyed by definition. Missing ids or an empty answer are error 8, a nonzero code is error 10,
 * absent media or bad JSON is error 9, and a map left empty is error 10.
 */
package com.belnovio.videoparser;

import android.net.Uri;
import android.util.Base64;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.ParserException;
import com.belnovio.android.util.Utility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for yuntv.letv.com player pages (…?uu=<user>&vu=<video>): asks the cloud play API for
 * the video and reads each definition's base64 main URL.
 */
public final class LetvYuntvParser extends BaseParser {

	@Override
	public final boolean canHandle(Uri uri) {
		// A substring test, so any host containing this text matches.
		return uri.getHost().toLowerCase().indexOf("yuntv.letv.com") >= 0;
	}

	@Override
	public final HashMap<VideoDefinition, String> parse(Uri uri) {
		String uu = uri.getQueryParameter("uu");
		String vu = uri.getQueryParameter("vu");
		if (Utility.stringIsEmpty(uu) || Utility.stringIsEmpty(vu))
			throw new ParserException(8, "can not find uu or vu");

		String apiUrl = String.format("http://api.letvcloud.com/gpc.php?cf=html5&ver=2.0&format=json&uu=%s&vu=%s", uu, vu);
		String text = getHttpGetter().fetch(apiUrl);
		if (Utility.stringIsEmpty(text))
			throw new ParserException(8, apiUrl + " result empty");

		HashMap<VideoDefinition, String> urls = new HashMap<VideoDefinition, String>();
		try {
			JSONObject json = new JSONObject(text);
			// optInt yields 0 for a missing code, so an answer without one is treated as success.
			int code = json.optInt("code");
			if (code != 0)
				throw new ParserException(10, apiUrl + " code " + code);
			JSONObject data = json.optJSONObject("data");
			JSONObject videoInfo = data == null ? null : data.optJSONObject("video_info");
			JSONObject media = videoInfo == null ? null : videoInfo.optJSONObject("media");
			if (media == null)
				throw new ParserException(9, "media is null");
			// same rate keys as the letv pages
			Iterator it = LetvParser.definitionMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				JSONObject rate = media.optJSONObject((String) entry.getKey());
				JSONObject playUrl = rate == null ? null : rate.optJSONObject("play_url");
				// A missing rate, play_url or main_url gives an empty string, and that rate is
				// skipped.
				String mainUrl = playUrl == null ? "" : playUrl.optString("main_url");
				if (!Utility.stringIsEmpty(mainUrl))
					urls.put((VideoDefinition) entry.getValue(), new String(Base64.decode(mainUrl, 0)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON reports the same code 9 as missing media.
			throw new ParserException(9, apiUrl);
		}
		if (urls.size() == 0)
			throw new ParserException(10, "urllist is null");
		return urls;
	}
}
