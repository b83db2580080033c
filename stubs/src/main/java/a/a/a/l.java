// Stand-in for l (an HTTP request) of the obfuscated embedded HTTP server in package a.a.a: a plain
// stand-in, not that copy. It hands each call on to NanoHTTPD's IHTTPSession.
package a.a.a;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.util.Map;

public final class l {
    private final NanoHTTPD.IHTTPSession session;

    l(NanoHTTPD.IHTTPSession session) {
        this.session = session;
    }

    /** Reads the body: uploaded files by field name, or a plain body under "postData". */
    public void a(Map<String, String> files) throws IOException, NanoHTTPD.ResponseException {
        session.parseBody(files);
    }

    /** Parameters from the query string and a form body, one value each. */
    @SuppressWarnings("deprecation")
    public Map<String, String> b() {
        return session.getParms();
    }

    /** The raw query string, or null when there is none. */
    public String c() {
        return session.getQueryParameterString();
    }

    /** Request headers, names in lower case. */
    public Map<String, String> d() {
        return session.getHeaders();
    }

    /** The decoded path. */
    public String e() {
        return session.getUri();
    }

    public m f() {
        return m.valueOf(session.getMethod().name());
    }
}
