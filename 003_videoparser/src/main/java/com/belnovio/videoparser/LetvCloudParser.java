/*
 * Turns a cloud-disk page URL into playable addresses keyed by video definition. loadVideoInfo
 * builds a LetvCloudInfo in one of two ways: from a cached JSON string, or, in server mode, by
 * requesting the video page with cookies and extracting extname, playstatus and a Base64 v_code,
 * then caching the record. parse then takes one of three paths. It sends a signed POST to a
 * download endpoint when v_code is empty and the extension check passes. It decodes the Base64
 * m3u8 address when playstatus is 0. When playstatus is 1, it resolves the dispatch entries of an
 * XML playurl block per definition through LetvParser. An empty outcome raises ParserException 9.
 */
package com.belnovio.videoparser;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.ParserException;
import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;

import java.io.IOException;
import java.io.StringReader;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class LetvCloudParser extends BaseParser {
	/**
	 * Maps dispatch keys in the playurl JSON to definitions. parse iterates this map, so each
	 * entry yields at most one result.
	 */
	protected static final HashMap definitionMap;

	/**
	 * Builds "LetvCloudParser_" + MD5 of the URL + "_vinfo". The cache read and the cache write
	 * both call this method, so they meet on the same key.
	 */
	private static String cacheKey(String url) {
		return (new StringBuilder()).append("LetvCloudParser_")
				.append(MD5Util.getMD5String(url)).append("_vinfo").toString();
	}

	static {
		definitionMap = new HashMap();
		definitionMap.put("350", VideoDefinition.VideoDefinition_SD);
		definitionMap.put("1000", VideoDefinition.VideoDefinition_HD);
		definitionMap.put("1300", VideoDefinition.VideoDefinition_HD2);
		definitionMap.put("", VideoDefinition.VideoDefinition_720P);
		definitionMap.put("", VideoDefinition.VideoDefinition_1080P);
	}

	/**
	 * Outside server mode only the cache is consulted. A missing or unparsable entry returns null,
	 * which parse turns into ParserException 8. Only server mode fetches and caches.
	 */
	private LetvCloudInfo loadVideoInfo(String videourl) {
		LetvCloudInfo videoInfo = null;
		VideoCache cache = new VideoCache();
		if(!DefaultVideoParser.isServerMod())
		{
			String vinfo = cache.getCachedString(cacheKey(videourl), videourl);
			videoInfo = null;
			if (!Utility.stringIsEmpty(vinfo))
				videoInfo = LetvCloudInfo.fromJson(vinfo);
			if (videoInfo != null)
				return videoInfo;
		}
		else
		{
			String cookies = "";
            videoInfo = new LetvCloudInfo((byte)0);
            videoInfo.fid = RegexUtils.findGroups("", videourl)[1];
            if (Utility.stringIsEmpty(videoInfo.fid))
                throw new ParserException(5, "can not find fid from url");
            cookies = RegexUtils.findGroups("", videourl)[1];
            if (!Utility.stringIsEmpty(cookies))
            {
                cookies = cookies + ";";
                videourl = videourl.substring(0, videourl.indexOf(""));
            } else
            {
                // Cookies found in the URL itself take precedence. Otherwise they come from the
                // cached letv_vip_sso JSON, and a missing entry or unparsable JSON raises code 6.
                cookies = cache.getValue("letv_vip_sso", videourl);
                if (Utility.stringIsEmpty(cookies))
                    throw new ParserException(6, "can not find letv vip sso");
                try
                {
                    JSONObject cookiejson = new JSONObject(cookies);
                    cookies = cookiejson.optString("");
                }
                catch (JSONException e)
                {
                    throw new ParserException(6, "can not get extra info");
                }
            }
            videoInfo.url = videourl;
            // The cookies are sent as the Cookie header of the page request, so an empty value
            // stops here with code 6.
            if (Utility.stringIsEmpty(cookies))
                throw new ParserException(6, "cookies empty");
            String next_url = "http://cloud.letv.com/ledisk/gpc/index?vid=" + videoInfo.fid;
            HashMap headers = new HashMap();
            headers.put("Cookie", cookies);
            String html = getHttpGetter().request(next_url, "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36", headers, null, "utf-8", false);
            // extname is read with a JSON-style pattern, while playstatus and v_code come from
            // XML-style tags in the same response. Only a missing extname is fatal (code 10).
            String params[] = RegexUtils.findGroups("\"extname\":\"([^\"]+)", html);
            videoInfo.extname = params[1];
            if (Utility.stringIsEmpty(videoInfo.extname))
                throw new ParserException(10, "extname zero");
            params = RegexUtils.findGroups("<playstatus>([^<]+)</playstatus>", html);
            videoInfo.playStatus = params[1];
            params = RegexUtils.findGroups("<v_code>([^<]+)</v_code>", html);
            String data = params[1];
            // v_code arrives Base64-encoded, and flag 0 is Base64.DEFAULT. The decoded text is the
            // XML that parse later reads for playurl.
            if (!Utility.stringIsEmpty(data))
                videoInfo.vCode = new String(Base64.decode(data, 0));
            // The record is cached with lifetime argument 18000 under a key computed from the
            // current videourl, and it is returned without a second cache read.
            new VideoCache().putCachedString(cacheKey(videourl), videoInfo.toString(), 18000, videourl);
		}
		return videoInfo;
	}

	@Override
	public boolean canHandle(Uri uri) {
		// Matches any host that contains the cloud-disk domain, case-insensitively, so subdomains
		// qualify too.
		return (uri.getHost().toLowerCase().indexOf("cloud.letv.com") >= 0);
	}

	@Override
	public HashMap parse(Uri uri) {
		LetvCloudInfo videoInfo = loadVideoInfo(uri.toString());
		if (videoInfo == null) {
			throw new ParserException(8, "can not find video info");
		}
		HashMap result = new HashMap();
		String otherExts = "";
		Iterator iterator;
		String orignalUrl;
		// The three branches are exclusive and tried in order. If v_code is present and playStatus
		// is neither 0 nor 1, the result stays empty and ends in code 9.
		if (Utility.stringIsEmpty(videoInfo.vCode) && otherExts.indexOf(videoInfo.extname.toLowerCase()) >= 0) {
			// The timestamp is milliseconds since the epoch. The sign is the MD5 hex of fid,
			// timestamp and a fixed suffix; e.g. fid f and time 1000 hash "f1000Ledisk2013".
			String time = "" + (new Date()).getTime();
			String sign = LetvParser.md5Hex(new StringBuilder().append(videoInfo.fid).append(time).append("Ledisk2013").toString());
			String fileDownloadUrl = "http://cloud.letv.com/ledisk/download/index3";
			String ua = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36";
			// The body starts directly with the fid value and then appends timestamp and sign as
			// form fields; getBytes uses the platform charset.
			byte[] postData = (new StringBuilder()).append(videoInfo.fid).append("&timestamp=").append(time).append("&sign=").append(sign).toString().getBytes();
			HashMap headers = new HashMap();
			headers.put("Content-Type", "application/x-www-form-urlencoded");
			String html = getHttpGetter().request(fileDownloadUrl, ua, headers, postData, "utf-8", false);
			try {
				JSONObject jsonParams = new JSONObject(html);
				JSONObject api = jsonParams.optJSONObject("data");
				if (api != null) {
					JSONObject data = api;
					String value = data.optString("sourceurl");
					if (!Utility.stringIsEmpty(value)) {
						result.put(VideoDefinition.VideoDefinition_HD2, value);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			catch (NullPointerException e)
			{
				Log.d("LetvCloudParser",videoInfo.url);
				e.printStackTrace();
			}
		}  else if (videoInfo.playStatus.equals("0")) {
			// m3u8Url is stored Base64-encoded, so it is decoded before use; an empty decode adds
			// nothing.
			String m3u8url = new String(Base64.decode(videoInfo.m3u8Url, 0));
			if (!Utility.stringIsEmpty(m3u8url)) {
				result.put(VideoDefinition.VideoDefinition_HD2, m3u8url);
			}
		} else if (videoInfo.playStatus.equals("1")) {
			// One instance resolves the dispatch URL for every definition through selectNodeUrl.
			LetvParser letvParser = new LetvParser();
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// the XML comes from the server, so external entities are not resolved
				factory.setExpandEntityReferences(false);
				try {
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException ignored) {
				}
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.parse(new InputSource(new StringReader(videoInfo.vCode)));
				NodeList nodelist = doc.getElementsByTagName("playurl");
				// Only the first playurl element is read; its text is itself JSON that holds the
				// dispatch object.
				if (nodelist != null && nodelist.getLength() > 0) {
					String value = ((Element) nodelist.item(0)).getTextContent();
					JSONObject jsonPlayURL;
					jsonPlayURL = new JSONObject(value);
					JSONObject dispatch = jsonPlayURL.optJSONObject("dispatch");
					if (dispatch != null) {
						iterator = definitionMap.entrySet().iterator();
						String temp;	
						while (iterator.hasNext()) {
							Map.Entry entry = (Map.Entry) iterator.next();
							// Each definitionMap key names a dispatch array whose first element is
							// the base URL. The fixed query parameters are appended before node
							// selection. A definition with no array, an empty first element or no
							// resolved node is left out.
							JSONArray ja = dispatch.optJSONArray((String) entry.getKey());
							if (ja != null && ja.length() > 0) {
								temp = ja.optString(0);
								if (!Utility.stringIsEmpty(temp)) {
									orignalUrl = letvParser
											.selectNodeUrl(temp
													+ "&ctv=pc&m3v=1&termid=1&format=1&hwtype=un&ostype=Linux&tag=letv&sign=letv&expect=3&tn=0.6908448720350862&pay=0&rateid=1300");
									if (!Utility.stringIsEmpty(orignalUrl)) {
										result.put(entry.getValue(), orignalUrl);
									}
								}
							}
						}
					}
				}
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		if (result.size() == 0)
        {
            throw new ParserException(9, "can not find sourceurl");
        } else
        {
            return result;
        }
	}

}
