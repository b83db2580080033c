// Stand-in for p (an HTTP status) of the obfuscated embedded HTTP server in package a.a.a: a plain
// stand-in, not that copy. Each constant names the NanoHTTPD status it stands for.
package a.a.a;

import fi.iki.elonen.NanoHTTPD;

public enum p {
    NOT_FOUND(NanoHTTPD.Response.Status.NOT_FOUND);

    final NanoHTTPD.Response.Status status;

    p(NanoHTTPD.Response.Status status) {
        this.status = status;
    }
}
