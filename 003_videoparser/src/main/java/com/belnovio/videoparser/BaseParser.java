package com.belnovio.videoparser;

import android.net.Uri;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.ParserException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base of the site parsers: canHandle tells whether a page is the parser's, parseVideoUrls gives
 * its stream URLs by definition. A parser implements parse, or parseVideoUrls itself.
 */
public abstract class BaseParser {
	private static final int kMaxRedirects = 5;
	private final HttpParser http = new HttpParser();

	public abstract boolean canHandle(Uri uri);

	public HashMap<VideoDefinition, String> parse(Uri uri) {
		throw new ParserException(7, uri.toString(), getClass().getSimpleName() + " can not parse " + uri);
	}

	public HashMap<VideoDefinition, String> parseVideoUrls(Uri uri) {
		return parse(uri);
	}

	/** The parser's HTTP client; getHttpHelper and getHttpParser give the same one. */
	public HttpGetter getHttpGetter() {
		return http;
	}

	public HttpGetter getHttpHelper() {
		return http;
	}

	public HttpParser getHttpParser() {
		return http;
	}

	/**
	 * Keeps the ids read from a page (vid, pid, cid ...) for an hour under the page URL.
	 */
	protected void saveVideoInfo(String pageUrl, HashMap info) {
		new VideoCache().putCachedString("videoinfo", new JSONObject(info).toString(), 3600, pageUrl);
	}

	/** Lower-case hex text of the bytes. */
	protected static String bytesToHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++)
			hex.append(String.format("%02x", bytes[i] & 0xff));
		return hex.toString();
	}

	/**
	 * Follows the redirects of url, sending headers, and returns the address that answers without
	 * one (at most five hops).
	 */
	public static String getRealUrl(String url, HashMap<String, String> headers) {
		String current = url;
		try {
			for (int i = 0; i < kMaxRedirects; i++) {
				HttpURLConnection conn = (HttpURLConnection) new URL(current).openConnection();
				conn.setInstanceFollowRedirects(false);
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				if (headers != null) {
					Iterator<Map.Entry<String, String>> it = headers.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<String, String> entry = it.next();
						conn.setRequestProperty(entry.getKey(), entry.getValue());
					}
				}
				int code = conn.getResponseCode();
				String location = conn.getHeaderField("Location");
				conn.disconnect();
				if (code < 300 || code >= 400 || location == null)
					return current;
				current = new URL(new URL(current), location).toString();
			}
		} catch (IOException e) {
			throw new ParserException(11, url, "can not get real url " + url + " " + e.getMessage());
		}
		return current;
	}
}
