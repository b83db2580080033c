package com.belnovio.android.net.util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the web APIs: each request gets an id and a RequestContext in _contextMap, and the
 * id comes back as the context of RequestComplete / RequestError.
 */
public abstract class BaseWebApi implements AsyncRequest {
	private final AtomicInteger nextRequestId = new AtomicInteger(1);
	protected final Map<Integer, RequestContext> _contextMap = new ConcurrentHashMap<Integer, RequestContext>();

	protected BaseWebApi() {
	}

	/**
	 * Records a request and returns its id.
	 */
	protected Integer makeRequestContext(String url, WebDataType type, AsyncRequest source, Object context) {
		Integer id = Integer.valueOf(nextRequestId.getAndIncrement());
		_contextMap.put(id, new RequestContext(url, type, source, context));
		return id;
	}

	/**
	 * A response body as UTF-8 text; null for no body.
	 */
	protected static String bytesToString(byte[] data) {
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new String(data);
		}
	}

	/**
	 * One pending request: its url and type, who to answer with what context, when it started,
	 * and extra values such as the page or a target file.
	 */
	public static class RequestContext {
		private final String url;
		private final WebDataType type;
		private final AsyncRequest source;
		private final Object context;
		private final long requestTime;
		private final HashMap<String, Object> values = new HashMap<String, Object>();

		public RequestContext(String url, WebDataType type, AsyncRequest source, Object context) {
			this.url = url;
			this.type = type;
			this.source = source;
			this.context = context;
			this.requestTime = System.currentTimeMillis();
		}

		public String getUrl() {
			return url;
		}

		public WebDataType getType() {
			return type;
		}

		public AsyncRequest getSource() {
			return source;
		}

		public Object getContext() {
			return context;
		}

		public long getRequestTime() {
			return requestTime;
		}

		public synchronized Object getValue(String key) {
			return values.get(key);
		}

		public synchronized void setValue(String key, Object value) {
			values.put(key, value);
		}
	}
}
