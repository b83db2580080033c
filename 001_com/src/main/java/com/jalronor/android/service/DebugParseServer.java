/*
 * Answers each request through a(l). When a parser has been set and the e() string contains
 * "/api/", the request goes to handleApiRequest, which runs a "url" or "list" parse through
 * ParseApi and returns the result as JSON text. Otherwise it returns an HTML page that echoes the
 * session's values. setParser must be called before requests arrive, or every request gets the
 * echo page. a() and b() only delegate to a_2.
 */
package com.jalronor.android.service;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import a.a.a.a_2;
import a.a.a.l;
import a.a.a.m;
import a.a.a.n;
import a.a.a.p;

public class DebugParseServer extends a_2 {

    public static final String   TAG = DebugParseServer.class.getSimpleName();
    private int                 port = 8765;
    /**
     * Null until setParser is called; while it is null, a(l) never reaches handleApiRequest.
     */
    private ParseApi parser;

    public DebugParseServer() {
        port = 8765;
    }

    /**
     * Writes each entry as a bold key and its value, both passed through String.valueOf and
     * HTML-escaped, so a null key or value shows as the text "null". An empty map yields ""
     * instead of an empty <ul>.
     */
    private static String toHtmlList(Map map) {
        if (map.size() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("<ul>");
        Set<Map.Entry> entries = map.entrySet();
        for (Map.Entry entry: entries) {
            builder.append("<li><code><b>").append(TextUtils.htmlEncode(String.valueOf(entry.getKey()))).append("</b> = ").append(TextUtils.htmlEncode(String.valueOf(entry.getValue()))).append("</code></li>");
        }
        builder.append("</ul>");
        return builder.toString();
    }

    /**
     * Builds the page in a fixed order: e() and f(), then the maps from d(), b(), b(session.c()),
     * and the files map filled by a(files).
     */
    private static n buildDebugPage(l session) {
        Map<String, String> files;
        Map parms = b(session.c());
        StringBuilder builder = new StringBuilder();
        builder.append("<html>");
        builder.append("<head><title>Debug Server</title></head>");
        builder.append("<body>");
        builder.append("<h1>Debug Server</h1>");
        builder.append("<p><blockquote><b>URI</b> = ").append(TextUtils.htmlEncode(String.valueOf(session.e()))).append("<br />");
        builder.append("<b>Method</b> = ").append(String.valueOf(session.f())).append("</blockquote></p>");
        builder.append("<h3>Headers</h3><p><blockquote>").append(toHtmlList(session.d())).append("</blockquote></p>");
        builder.append("<h3>Parms</h3><p><blockquote>").append(toHtmlList(session.b())).append("</blockquote></p>");
        builder.append("<h3>Parms (multi values?)</h3><p><blockquote>").append(toHtmlList(parms)).append("</blockquote></p>");
        // An exception while filling the files map is printed and skipped, so the page still
        // closes its body and html tags, only without a Files section.
        try {
            files = new HashMap<String, String>();
            session.a(files);
            builder.append("<h3>Files</h3><p><blockquote>").append(toHtmlList(files)).append("</blockquote></p>");
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.append("</body>").append("</html>");
        return new n(builder.toString());
    }

    /**
     * GET with a "url" parameter parses that one URL. POST with a "list" parameter parses the
     * first value that a(files) puts in the map. Any other method, a missing parameter, a JSON
     * error or an exception falls through to the plain-text "Not Found" reply.
     */
    private n handleApiRequest(l session) {
        Map<String, String> parms = session.b();

        Map<String, String> files;
        if (m.GET.equals(session.f())) {
            if (parms.containsKey("url")) {
                String url = parms.get("url");
                Log.d(TAG, "-- begin parse " + url);
                JSONObject query = new JSONObject();
                try {
                    query.put("url", url);
                    JSONObject result = parser.parseRequest("url", query);
                    return new n(result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else if (m.POST.equals(session.f())) {
            if (parms.containsKey("list")) {
                try {
                    files = new HashMap<String, String>();
                    session.a(files);
                    if (files.size() > 0) {
                        // only the first uploaded body is parsed
                        for (Map.Entry<String, String> entry : files.entrySet()) {
                            // The value must be JSON object text; anything else throws, is caught
                            // below and gives "Not Found".
                            JSONObject query = new JSONObject(entry.getValue());
                            JSONObject result = parser.parseRequest("list", query);
                            return new n(result.toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new n(p.NOT_FOUND, "text/plain", "Not Found");
    }

    @Override
    public final n a(l session) {
        // This is a substring match, so an e() value such as "/x/api/y" also takes the API path.
        if (parser != null && session.e().contains("/api/")) {
            return handleApiRequest(session);
        } else {
            return buildDebugPage(session);
        }
    }

    @Override
    public final void a() throws IOException {
        super.a();
    }

    /**
     * Passing null sends every later request back to the echo page.
     */
    public final void setParser(ParseApi callback) {
        this.parser = callback;
    }

    @Override
    public final void b() {
        super.b();
    }
}
