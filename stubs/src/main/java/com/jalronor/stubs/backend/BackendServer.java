// Stand-in for the app's backend (a plain stand-in, not the real service): one local HTTP server
// on 127.0.0.1 that answers the app's content API (serverdomain, livedomain, imagedomain), its
// user API (binddomain, over TLS on a second port), device binding (userdomain), logs (logdomain)
// and ads (addomain), from the data file it reads at start. Started by main() (README) or by a
// run through start(port); stubs/README.md lists the paths and fields.
package com.jalronor.stubs.backend;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
    /** Port of main() without an argument or -Dbackend.port. */
    public static final int DEFAULT_PORT = 8089;
    /** TLS port of main() without a second argument or -Dbackend.sslport. */
    public static final int DEFAULT_SECURE_PORT = 8443;
    public static final String HOST = "127.0.0.1";

    private static final Pattern IMAGE_PATH = Pattern.compile("/(\\d+)/(\\d+)\\.(jpg|jpeg|png)", Pattern.CASE_INSENSITIVE);
    private static final String API = "/tv20/tv-api/";

    private static BackendServer running;

    private final Listener plain;
    private final Listener secure;
    private final BackendData data;
    private final LogStore logStore;
    private Links links;
    private ContentApi content;
    private HomeIndex home;
    private Images images;
    private UserApi users;
    private AdApi ads;
    private SiteApi sites;

    private BackendServer(BackendData data, File logFolder, int port, int securePort) {
        this.data = data;
        this.logStore = new LogStore(logFolder);
        this.plain = new Listener(this, port, false);
        this.secure = securePort >= 0 ? new Listener(this, securePort, true) : null;
    }

    // ---- the API a run uses -------------------------------------------------------------------

    /**
     * Starts the stand-in on 127.0.0.1 (0 picks a free port) with its TLS listener on a free port,
     * and returns the plain port. If javax.net.ssl.trustStore is not set yet, it is set to the
     * stand-in's trust store so this process's HTTPS clients trust it.
     */
    public static int start(int port) throws IOException {
        return start(port, 0, null);
    }

    /**
     * Starts the stand-in: plain HTTP on port, TLS on securePort (0 a free port, -1 none), logs
     * into logFolder (null: -Dbackend.logdir, else a new folder under java.io.tmpdir). Stops a
     * stand-in already running first. Returns the plain port.
     */
    public static synchronized int start(int port, int securePort, File logFolder) throws IOException {
        stop();
        if (logFolder == null) {
            String dir = System.getProperty("backend.logdir");
            logFolder = dir != null && dir.length() > 0 ? new File(dir)
                    : new File(System.getProperty("java.io.tmpdir"), "jalronor-backend-logs-" + System.currentTimeMillis());
        }
        BackendServer server = new BackendServer(BackendData.load(), logFolder, port, securePort);
        server.plain.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        int tlsPort = -1;
        if (server.secure != null) {
            try {
                server.secure.makeSecure(Tls.serverSocketFactory(), null);
                server.secure.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
                tlsPort = server.secure.getListeningPort();
                if (System.getProperty("javax.net.ssl.trustStore") == null) {
                    System.setProperty("javax.net.ssl.trustStore", Tls.trustStoreFile().getPath());
                    System.setProperty("javax.net.ssl.trustStorePassword", Tls.PASSWORD);
                }
            } catch (IOException e) {
                System.err.println("backend stand-in: TLS listener not started: " + e.getMessage());
            }
        }
        server.links = new Links(server.plain.getListeningPort(), tlsPort);
        server.images = new Images(server.data);
        server.content = new ContentApi(server.data, server.links);
        server.home = new HomeIndex(server.data, server.links, server.images);
        server.users = new UserApi(server.data, server.links, server.content);
        server.ads = new AdApi(server.data, server.links);
        server.sites = new SiteApi(server.data);
        running = server;
        return server.plain.getListeningPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.plain.stop();
            if (running.secure != null)
                running.secure.stop();
            running = null;
        }
    }

    public static synchronized boolean isRunning() {
        return running != null;
    }

    private static synchronized BackendServer get() {
        if (running == null)
            throw new IllegalStateException("the backend stand-in is not running");
        return running;
    }

    /** The plain-HTTP port. */
    public static int port() {
        return get().links.httpPort;
    }

    /** The TLS port (the user API), -1 when TLS is off. */
    public static int securePort() {
        return get().links.httpsPort;
    }

    /** "127.0.0.1:port", the value of the app's *domain settings. */
    public static String address() {
        return HOST + ":" + port();
    }

    /**
     * The settings that point the app at this stand-in: serverdomain, livedomain, userdomain,
     * logdomain, addomain, imagedomain, mobiledomain, binddomain (the TLS port) and ipinfo_url.
     */
    public static Map<String, String> appSettings() {
        BackendServer server = get();
        Request request = new Request("GET", "/", "", hostHeader(), null, HOST, false);
        Map<String, String> settings = new LinkedHashMap<String, String>();
        for (Map.Entry<String, Object> e : server.content.domainSettings(request).entrySet())
            settings.put(e.getKey(), String.valueOf(e.getValue()));
        return settings;
    }

    private static Map<String, String> hostHeader() {
        Map<String, String> headers = new LinkedHashMap<String, String>();
        headers.put("host", HOST);
        return headers;
    }

    /** What log.aspx and log2.aspx received, oldest first. */
    public static List<LogEntry> logs() {
        return get().logStore.entries();
    }

    /** The folder the log hosts write into. */
    public static File logFolder() {
        return get().logStore.folder();
    }

    /** Completes the newest QR login still waiting, as the data's first user would on the phone. */
    public static boolean completeLogin() {
        return get().users.completeLogin(null, null);
    }

    /** Completes the QR login with this code (the "code" of the qrcode answer). */
    public static boolean completeLogin(String code) {
        return get().users.completeLogin(code, null);
    }

    /** Completes the QR login with this code as the user with this Id (see "users" in the data). */
    public static boolean completeLogin(String code, String userId) {
        return get().users.completeLogin(code, userId);
    }

    /** The codes of QR logins waiting for a phone, oldest first. */
    public static List<String> pendingLogins() {
        return get().users.pendingLogins();
    }

    /** The trust store (JKS, password "changeit") that holds the TLS listener's certificate. */
    public static File trustStore() throws IOException {
        Tls.ensureStores();
        return Tls.trustStoreFile();
    }

    /**
     * Runs the stand-in until the process is ended. Arguments: [port [tls-port]], else
     * -Dbackend.port / -Dbackend.sslport, else 8089 and 8443.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", DEFAULT_PORT);
        int tls = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("backend.sslport", DEFAULT_SECURE_PORT);
        start(port, tls, null);
        System.out.println("backend stand-in on http://" + address() + "/ (TLS port " + securePort() + ")");
        System.out.println("trust store: " + Tls.trustStoreFile().getPath() + " (password " + Tls.PASSWORD + ")");
        System.out.println("logs: " + logFolder().getPath());
        for (Map.Entry<String, String> e : appSettings().entrySet())
            System.out.println("  " + e.getKey() + "=" + e.getValue());
        Object lock = new Object();
        synchronized (lock) {
            while (true)
                lock.wait();
        }
    }

    // ---- routing ------------------------------------------------------------------------------

    Reply dispatch(Request r) throws IOException {
        String path = r.path;
        // as the app's HTTP proxy the server is sent whole addresses; the video sites go by host
        if (path.startsWith("http://")) {
            int slash = path.indexOf('/', 7);
            path = slash < 0 ? "/" : path.substring(slash);
        }
        if (SiteApi.serves(r.hostName()))
            return sites.answer(r.hostName(), r, path);
        if (path.startsWith(API)) {
            String name = path.substring(API.length());
            if ("tvhome".equals(name))
                return home.answer(r);
            if ("user.aspx".equalsIgnoreCase(name))
                return users.user(r);
            Reply reply = content.answer(name, r);
            return reply != null ? reply : Reply.notFound(path);
        }
        String lower = path.toLowerCase();
        switch (lower) {
        case "/checklist.txt":
            return content.checkList(r);
        case "/log.aspx":
            return logStore.store("log.aspx", r);
        case "/log2.aspx":
            return logStore.store("log2.aspx", r);
        case "/getad.aspx":
            return ads.answer(r);
        case "/api/binding.aspx":
            return users.binding(r);
        case "/api/syncchannel.aspx":
            return users.syncChannel(r);
        case "/qrcode.aspx": {
            // The login QR carries its text; the player's QR (title, url or page, pos, ids) links
            // to this address itself, for the phone to open.
            String text = r.param("text");
            if (text.length() == 0)
                text = links.base(r) + path + (r.query.length() > 0 ? "?" + r.query : "");
            int size = r.intParam("size", 300);
            return new Reply(200, "image/png", Images.qrCode(text, size > 0 && size <= 2000 ? size : 300));
        }
        case "/phone/login":
            return users.phoneLogin(r);
        case "/phone/bind":
            return users.phoneBind(r);
        default:
            break;
        }
        if (lower.startsWith("/p2p/") && lower.endsWith(".m3u8"))
            return content.p2pStream(path.substring(5, path.length() - 5));
        if (path.startsWith("/download/")) {
            Reply file = content.download(path);
            return file != null ? file : Reply.notFound(path);
        }
        Matcher m = IMAGE_PATH.matcher(path);
        if (m.matches()) {
            int id = BackendData.toInt(m.group(2), 0);
            String ext = m.group(3).toLowerCase();
            boolean png = ext.equals("png");
            return new Reply(200, png ? "image/png" : "image/jpeg", images.placeholder(id, ext));
        }
        return Reply.notFound(path);
    }

    /** One NanoHTTPD listener (plain or TLS) handing every request to the server. */
    private static final class Listener extends NanoHTTPD {
        private final BackendServer owner;
        private final boolean tls;

        Listener(BackendServer owner, int port, boolean tls) {
            super(HOST, port);
            this.owner = owner;
            this.tls = tls;
        }

        /** Answers go out uncompressed with their length, as the app's downloads expect. */
        @Override
        protected boolean useGzipWhenAccepted(Response r) {
            return false;
        }

        @Override
        public Response serve(IHTTPSession session) {
            try {
                byte[] body = readBody(session);
                Request request = new Request(session.getMethod().name(), session.getUri(), session.getQueryParameterString(),
                        session.getHeaders(), body, session.getRemoteIpAddress(), tls);
                Reply reply = owner.dispatch(request);
                Response response = newFixedLengthResponse(status(reply.status), reply.mime, new ByteArrayInputStream(reply.body),
                        reply.body.length);
                for (Map.Entry<String, String> h : reply.headers.entrySet())
                    response.addHeader(h.getKey(), h.getValue());
                return response;
            } catch (Exception e) {
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, "stand-in error: " + e);
            }
        }

        private static byte[] readBody(IHTTPSession session) throws IOException {
            String length = session.getHeaders().get("content-length");
            int n = length == null ? 0 : BackendData.toInt(length, 0);
            byte[] body = new byte[Math.max(0, n)];
            InputStream in = session.getInputStream();
            int read = 0;
            while (read < body.length) {
                int r = in.read(body, read, body.length - read);
                if (r < 0)
                    break;
                read += r;
            }
            return read == body.length ? body : java.util.Arrays.copyOf(body, read);
        }

        private static Response.Status status(int code) {
            switch (code) {
            case 200: return Response.Status.OK;
            case 400: return Response.Status.BAD_REQUEST;
            case 404: return Response.Status.NOT_FOUND;
            default: return Response.Status.INTERNAL_ERROR;
            }
        }
    }
}
