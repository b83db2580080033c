// Stand-in for n (an HTTP response) of the obfuscated embedded HTTP server in package a.a.a: a
// plain stand-in, not that copy. It wraps a NanoHTTPD response.
package a.a.a;

import fi.iki.elonen.NanoHTTPD;

public final class n {
    final NanoHTTPD.Response response;

    /** A 200 reply with an HTML body. */
    public n(String html) {
        response = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, NanoHTTPD.MIME_HTML, html);
    }

    public n(p status, String mimeType, String text) {
        response = NanoHTTPD.newFixedLengthResponse(status.status, mimeType, text);
    }
}
