package com.belnovio.videoparser;

import java.util.Map;

/**
 * HttpGetter with the request form LetvParser uses.
 */
public class HttpParser extends HttpGetter {

	public String fetchWithAgent(String url, String userAgent, Map headers, byte[] postData, String charset, boolean gzip) {
		return request(url, userAgent, headers, postData, charset, gzip);
	}
}
