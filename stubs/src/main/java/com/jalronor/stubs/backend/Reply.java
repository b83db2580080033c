// Stand-in for the app's backend (a plain stand-in, not the real service): one answer of the
// stand-in, sent with a fixed Content-Length (the app's downloads compare it with what they read).
package com.jalronor.stubs.backend;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Reply {
    static final String JSON = "application/json; charset=utf-8";
    static final String TEXT = "text/plain; charset=utf-8";

    final int status;
    final String mime;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<String, String>();

    Reply(int status, String mime, byte[] body) {
        this.status = status;
        this.mime = mime;
        this.body = body == null ? new byte[0] : body;
    }

    static Reply json(Object value) {
        return new Reply(200, JSON, Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    static Reply text(String text) {
        return new Reply(200, TEXT, text.getBytes(StandardCharsets.UTF_8));
    }

    /** An empty 200 answer: the app reads it as "what you have is current". */
    static Reply empty() {
        return new Reply(200, TEXT, new byte[0]);
    }

    static Reply notFound(String path) {
        return new Reply(404, TEXT, ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
    }

    Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
