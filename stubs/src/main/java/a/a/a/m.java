// Stand-in for m (the HTTP method) of the obfuscated embedded HTTP server in package a.a.a: a plain
// stand-in, not that copy. Its constants carry the names of NanoHTTPD's methods, so each request's
// method maps onto one.
package a.a.a;

public enum m {
    GET, PUT, POST, DELETE, HEAD, OPTIONS, TRACE, CONNECT, PATCH,
    PROPFIND, PROPPATCH, MKCOL, MOVE, COPY, LOCK, UNLOCK
}
