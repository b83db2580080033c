// Stand-in for a_2 of the obfuscated embedded HTTP server (package a.a.a) that DebugParseServer
// extends: a plain stand-in, not that copy. It keeps the names DebugParseServer and
// ParseServiceManager use and hands the work on to NanoHTTPD (org.nanohttpd:nanohttpd 2.3.1).
package a.a.a;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public abstract class a_2 {
    /** DebugParseServer keeps its port, 8765, in a field of its own and does not hand it up. */
    private static final int PORT = 8765;

    private final Server server;

    public a_2() {
        server = new Server(this, PORT);
    }

    /** Answers one request. */
    public abstract n a(l session);

    /** Starts serving on the port. */
    public void a() throws IOException {
        server.start();
    }

    /** Stops serving. */
    public void b() {
        server.stop();
    }

    /** Whether the server is serving. */
    public final boolean c() {
        return server.isAlive();
    }

    /** Splits a query string into each parameter's values, in order. */
    protected static Map<String, List<String>> b(String queryString) {
        return Server.decode(queryString);
    }

    private static final class Server extends NanoHTTPD {
        private final a_2 owner;

        Server(a_2 owner, int port) {
            super(port);
            this.owner = owner;
        }

        static Map<String, List<String>> decode(String queryString) {
            return decodeParameters(queryString);
        }

        @Override
        public Response serve(IHTTPSession session) {
            return owner.a(new l(session)).response;
        }
    }
}
