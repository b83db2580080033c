package com.belnovio.videoparser;

import android.net.Uri;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.util.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Values the parsers keep for a while, each in its own "~.tmp" file in the app's file folder (the
 * files the parser plug-in manager cleans up). An entry lives for the seconds it was put with;
 * one read after that deletes it. Entries put with a page URL are found only with that URL.
 */
public class VideoCache {
	private static final String kSuffix = "~.tmp";

	private static File entryFile(String key, String url) {
		String name = MD5Util.getMD5String(url == null ? key : key + "|" + url);
		return new File(BaseSetting.getAppFilePath(), name + kSuffix);
	}

	public void putCachedString(String key, String value, int seconds, String url) {
		try {
			JSONObject entry = new JSONObject();
			entry.put("expire", System.currentTimeMillis() + seconds * 1000L);
			entry.put("value", value);
			FileOutputStream out = new FileOutputStream(entryFile(key, url), false);
			try {
				out.write(entry.toString().getBytes("utf-8"));
			} finally {
				out.close();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The value, or null when there is none or it has expired. */
	public String getCachedString(String key, String url) {
		File file = entryFile(key, url);
		if (!file.exists())
			return null;
		try {
			FileInputStream in = new FileInputStream(file);
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			try {
				while ((n = in.read(buffer)) > 0)
					data.write(buffer, 0, n);
			} finally {
				in.close();
			}
			JSONObject entry = new JSONObject(new String(data.toByteArray(), "utf-8"));
			if (entry.optLong("expire") < System.currentTimeMillis()) {
				file.delete();
				return null;
			}
			return entry.optString("value", null);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void putJson(String key, String json, int seconds, String url) {
		putCachedString(key, json, seconds, url);
	}

	public String getJson(String key, String url) {
		return getCachedString(key, url);
	}

	public String getValue(String key, String url) {
		return getCachedString(key, url);
	}

	/**
	 * Keeps the stream URLs of a page (VideoDefinition to URL) under the page URL.
	 */
	public void putUrlList(String pageUrl, HashMap urls, int seconds) {
		JSONObject json = new JSONObject();
		try {
			Iterator it = urls.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				json.put(((VideoDefinition) entry.getKey()).name(), entry.getValue());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		putCachedString("urllist", json.toString(), seconds, pageUrl);
	}

	/** The stream URLs kept for the page, or null. */
	public HashMap getUrlList(Uri uri) {
		String value = getCachedString("urllist", uri.toString());
		if (value == null)
			return null;
		HashMap urls = new HashMap();
		try {
			JSONObject json = new JSONObject(value);
			Iterator it = json.keys();
			while (it.hasNext()) {
				String name = (String) it.next();
				urls.put(VideoDefinition.valueOf(name), json.getString(name));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return urls;
	}

	public void putResult(String pageUrl, HashMap urls, int seconds) {
		putUrlList(pageUrl, urls, seconds);
	}

	public HashMap getResult(Uri uri) {
		return getUrlList(uri);
	}

	public void save(String pageUrl, HashMap urls, int seconds) {
		putUrlList(pageUrl, urls, seconds);
	}

	public HashMap load(Uri uri) {
		return getUrlList(uri);
	}
}
