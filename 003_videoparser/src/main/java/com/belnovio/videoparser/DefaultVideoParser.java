/*
 * Each parse2 call checks that the source is an http URL and builds a fresh set of site parsers,
 * then uses the chosen parser's definition-to-URL map. It turns that map into ParseResultImp
 * entries, skipping empty URLs and, when URL testing is on, m3u8 URLs whose probe finds nothing.
 * Every ParserException path and every success writes one log entry before it rethrows or returns.
 */
package com.belnovio.videoparser;

import android.net.Uri;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.IParseResult;
import com.belnovio.android.plugin.IParseSource;
import com.belnovio.android.plugin.IParserContext;
import com.belnovio.android.plugin.IPluginLoger;
import com.belnovio.android.plugin.IVideoParser;
import com.belnovio.android.plugin.ParseResultImp;
import com.belnovio.android.plugin.ParserException;
import com.belnovio.android.util.Utility;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parser plug-in's entry, loaded by VideoParserPluginManager: hands a page to the first site
 * parser whose canHandle takes it (a page none takes is error 7) and turns its URLs by
 * definition into parse results.
 */
public class DefaultVideoParser implements IVideoParser {
	public static final int kVersion = 201510150;
	/**
	 * Static and rewritten at the start of each parse2, so all instances and parsers see the value
	 * from the latest call, including calls running at the same time.
	 */
	private static boolean sServerMod = false;

	private boolean _isCancel = false;
	private boolean _needTestUrl = false;

	public DefaultVideoParser() {
	}

	/** Whether the parse running now came from a server-mode context. */
	public static boolean isServerMod() {
		return sServerMod;
	}

	/**
	 * New parser instances on every call, so parsers and their HTTP clients are not shared between
	 * parses; array order is the priority when several parsers could take the same page.
	 */
	private static BaseParser[] createParsers() {
		return new BaseParser[] { new LetvParser(), new KankanParser(), new HunanTvParser(),
				new IfengParser(), new KugouVideoParser() };
	}

	@Override
	public int getVersion() {
		return kVersion;
	}

	@Override
	public IParseResult parse(IParseSource source) {
		throw new UnsupportedOperationException("deprecated");
	}

	@Override
	public List parse2(IParseSource source, IParserContext context) {
		long begin = System.currentTimeMillis();
		String page = source.getParseSource();
		IPluginLoger loger = context == null ? null : context.getLoger();
		// A null context counts as not server mode.
		sServerMod = context != null && context.isServerMod();
		try {
			if (!Utility.isHttpUrl(page))
				throw new ParserException(5, page, "soureUrl format error");
			Uri uri = Uri.parse(page);
			BaseParser parser = null;
			BaseParser[] parsers = createParsers();
			// The loop condition stops at the first match, so later parsers are never asked.
			for (int i = 0; i < parsers.length && parser == null; i++) {
				if (parsers[i].canHandle(uri))
					parser = parsers[i];
			}
			if (parser == null)
				throw new ParserException(7, page, "can not find parser for parsing " + page);

			HashMap urls = parser.parseVideoUrls(uri);
			List results = new ArrayList();
			if (urls != null) {
				Iterator it = urls.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry) it.next();
					String url = (String) entry.getValue();
					if (Utility.stringIsEmpty(url))
						continue;
					// like the Lua parser, only m3u8 playlists are probed
					if (_needTestUrl && url.contains("m3u8") && !hasContent(url))
						continue;
					ParseResultImp result = new ParseResultImp(url);
					result.setVideoDefinition((VideoDefinition) entry.getKey());
					// Measured per entry, so an entry added after an m3u8 probe includes the
					// probe's time.
					result.setParsDuration(System.currentTimeMillis() - begin);
					results.add(result);
				}
			}
			// Error 14 also covers a parser that returned null, or URLs that were all empty or
			// failed the probe.
			if (results.size() == 0)
				throw new ParserException(14, page, "no video url can play");
			log(loger, page, parser.getClass().getSimpleName(), 0, begin);
			return results;
		} catch (ParserException e) {
			// Only ParserException is logged here; any other runtime exception leaves without a
			// log entry.
			log(loger, page, null, e.getErrorCode(), begin);
			throw e;
		}
	}

	/** One log entry per parse: page, parser, code (0 on success) and duration. */
	private static void log(IPluginLoger loger, String page, String parserName, int code, long begin) {
		if (loger == null)
			return;
		try {
			JSONObject entry = new JSONObject();
			entry.put("src", page);
			// putOpt leaves a null name out, so failure entries have no parser key.
			entry.putOpt("parser", parserName);
			entry.put("code", code);
			entry.put("dur", System.currentTimeMillis() - begin);
			loger.log(entry);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A URL that answers an error status, or a body of 1 to 6 bytes, has nothing to play.
	 */
	private static boolean hasContent(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() >= 400)
				return false;
			int length = conn.getContentLength();
			// Example: a Content-Length of 5 gives false, while an unknown length (-1) or 0 gives
			// true, so only a small declared body is rejected.
			return !(length > 0 && length < 7);
		} catch (IOException e) {
			return false;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	@Override
	public void setTestZeroUrlEnable(boolean enable) {
		// Read only by parse2's m3u8 probe step.
		_needTestUrl = enable;
	}

	@Override
	public void cancel() {
		_isCancel = true;
	}

	@Override
	public boolean isCancel() {
		return _isCancel;
	}
}
