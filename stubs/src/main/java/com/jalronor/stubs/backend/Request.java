// Stand-in for the app's backend (a plain stand-in, not the real service): one request as the
// stand-in's handlers see it. Query parameters are read from the raw query string: each
// "&"-separated part is decoded first and then split at its first "=", so the app's
// "&nav%3Dzuijin_gengxin" (a condition encoded whole) reads as nav=zuijin_gengxin.
package com.jalronor.stubs.backend;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Request {
    final String method;
    final String path;
    final String query;
    final Map<String, String> params = new LinkedHashMap<String, String>();
    final Map<String, String> headers;
    final byte[] body;
    final String remoteIp;
    final boolean secure;

    Request(String method, String path, String query, Map<String, String> headers, byte[] body, String remoteIp, boolean secure) {
        this.method = method;
        this.path = path;
        this.query = query == null ? "" : query;
        this.headers = headers;
        this.body = body == null ? new byte[0] : body;
        this.remoteIp = remoteIp;
        this.secure = secure;
        for (String part : this.query.split("&")) {
            if (part.length() == 0)
                continue;
            String decoded = decode(part);
            int eq = decoded.indexOf('=');
            String key = eq >= 0 ? decoded.substring(0, eq) : decoded;
            String value = eq >= 0 ? decoded.substring(eq + 1) : "";
            if (!params.containsKey(key))
                params.put(key, value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    String param(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    /** A parameter whose name matches ignoring case, e.g. "Region" or "region". */
    String paramIgnoreCase(String key) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(key))
                return entry.getValue();
        }
        return "";
    }

    int intParam(String key, int fallback) {
        try {
            return Integer.parseInt(param(key).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The host name the client asked for (without the port), 127.0.0.1 when it sent none. */
    String hostName() {
        String host = headers == null ? null : headers.get("host");
        if (host == null || host.length() == 0)
            return "127.0.0.1";
        if (host.startsWith("[")) {
            int end = host.indexOf(']');
            return end > 0 ? host.substring(0, end + 1) : host;
        }
        int colon = host.indexOf(':');
        return colon >= 0 ? host.substring(0, colon) : host;
    }

    /** Who the app says it is: its device id, else its uuid. */
    String deviceKey() {
        String id = param("deviceid");
        return id.length() > 0 ? id : param("uuid");
    }
}
