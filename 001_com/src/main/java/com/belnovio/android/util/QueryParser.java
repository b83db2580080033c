/*
 * Splits a query on &, cuts each pair at its first =, and URL-decodes both sides with the given
 * encoding. The pairs are kept in input order in a LinkedHashMap; a later duplicate key overwrites
 * the value but keeps the first position.
 */
package com.belnovio.android.util;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public final class QueryParser {
    public static Map parseQuery(String query, String encoding) throws UnsupportedEncodingException {
        Map params = new LinkedHashMap();
        // A query that Utility.stringIsEmpty rejects gives an empty map.
        if (!Utility.stringIsEmpty(query)) {
            String[] keyValues = query.split("&");
            for (String nextPair : keyValues) {
                // A pair without = has index -1, so substring throws and the pair is skipped with
                // a stack trace; e.g. "a=1&b&c=x%203" yields {a=1, c=x 3}.
                int equalIndex = nextPair.indexOf("=");
                try {
                    String key = URLDecoder.decode(nextPair.substring(0, equalIndex), encoding);
                    String value = URLDecoder.decode(nextPair.substring(equalIndex + 1), encoding);
                    params.put(key, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return params;
    }

    public static Map parseUrlQuery(URL url, String encoding) {
        Map params = new LinkedHashMap();
        // There is no empty check here: a URL without a query makes getQuery return null, and
        // split then throws NullPointerException.
        String query = url.getQuery();
        String[] keyValues = query.split("&");
        for (String nextPair : keyValues) {
            int equalIndex = nextPair.indexOf("=");
            try {
                String key = URLDecoder.decode(nextPair.substring(0, equalIndex), encoding);
                String value = URLDecoder.decode(nextPair.substring(equalIndex + 1), encoding);
                params.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return params;
    }
}
