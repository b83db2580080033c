package com.belnovio.videoparser;

import com.belnovio.android.plugin.ParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * The parsers' HTTP client: a GET, or a POST when there is data, that returns the body as text.
 * A failed request or an error status is thrown as ParserException 11.
 */
public class HttpGetter {
	private static final int kTimeout = 15000;
	private String userAgent = null;

	/** User agent sent when a request names none. */
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public String fetch(String url) {
		return request(url, null, null, null, "utf-8", false);
	}

	/**
	 * userAgent and headers may be null; postData makes it a POST. With gzip the body is asked for
	 * and read gzip-encoded.
	 */
	public String request(String url, String userAgent, Map headers, byte[] postData, String charset, boolean gzip) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(kTimeout);
			conn.setReadTimeout(kTimeout);
			String agent = userAgent != null ? userAgent : this.userAgent;
			if (agent != null)
				conn.setRequestProperty("User-Agent", agent);
			if (gzip)
				conn.setRequestProperty("Accept-Encoding", "gzip");
			if (headers != null) {
				Iterator it = headers.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry) it.next();
					conn.setRequestProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
				}
			}
			if (postData != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(postData);
				out.close();
			}
			int code = conn.getResponseCode();
			if (code >= 400)
				throw new ParserException(11, url, "http status " + code + " " + url);
			InputStream in = conn.getInputStream();
			if (gzip && "gzip".equalsIgnoreCase(conn.getContentEncoding()))
				in = new GZIPInputStream(in);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				body.write(buffer, 0, n);
			in.close();
			return new String(body.toByteArray(), charset);
		} catch (IOException e) {
			throw new ParserException(11, url, "http request failed " + url + " " + e.getMessage());
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
