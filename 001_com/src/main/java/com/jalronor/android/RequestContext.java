package com.jalronor.android;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.net.util.WebDataType;

import java.util.HashMap;

/**
 * What WebDataApi keeps about one queued request until its answer comes back: the url, how to
 * parse the answer, whom to hand it to with which caller context, when it was sent, and extra
 * values such as the page or the target file.
 */
public final class RequestContext {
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

    public final String getUrl() {
        return this.url;
    }

    public final WebDataType getType() {
        return this.type;
    }

    public final AsyncRequest getSource() {
        return this.source;
    }

    public final Object getContext() {
        return this.context;
    }

    public final long getRequestTime() {
        return this.requestTime;
    }

    public final synchronized void setValue(String key, Object value) {
        this.values.put(key, value);
    }

    public final synchronized Object getValue(String key) {
        return this.values.get(key);
    }
}
