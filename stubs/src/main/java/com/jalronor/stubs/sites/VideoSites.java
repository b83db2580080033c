// Stand-in for the video sites that the parser plug-in (003) reads: letv (pages, time, play APIs,
// node lists), the letv cloud API (yuntv), ifeng, kankan, hunantv and kugou. None can be had here;
// this is one local HTTP server on 127.0.0.1 that answers, by the request's host, the pages and
// API answers each parser asks for, made up from the ids in the request (not copied from any site).
// The parsers' hosts reach it as an HTTP proxy: the JVM settings http.proxyHost/http.proxyPort
// (proxySettings()) send every http request for another host to it; 127.* stays direct.
package com.jalronor.stubs.sites;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VideoSites {
    private static Listener running;

    private VideoSites() {
    }

    /** Starts the stand-in on a free port of 127.0.0.1 (stopping a running one) and returns the port. */
    public static synchronized int start() throws IOException {
        stop();
        running = new Listener();
        running.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        return running.getListeningPort();
    }

    public static synchronized void stop() {
        if (running != null)
            running.stop();
        running = null;
    }

    /** The JVM settings that send the sites' http requests to the stand-in. */
    public static void proxySettings(boolean on) {
        if (on) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(running.getListeningPort()));
        } else {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** "host/path" of every request received, in order. */
    public static List<String> requests() {
        synchronized (running.requests) {
            return new ArrayList<String>(running.requests);
        }
    }

    /** While down, the sites' APIs (every host but the pages') answer 503; pages still load. */
    public static void setApisDown(boolean down) {
        running.apisDown = down;
    }

    private static final class Listener extends NanoHTTPD {
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private volatile boolean apisDown;

    Listener() {
        super("127.0.0.1", 0);
    }

    @Override
    protected boolean useGzipWhenAccepted(Response r) {
        return false;
    }

    @Override
    public Response serve(IHTTPSession session) {
        String host = session.getHeaders().get("host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
        String path = session.getUri().replaceFirst("^http://[^/]+", "");
        requests.add(host + path);
        String body = null;
        boolean page = host.startsWith("www.") || host.startsWith("v.") || host.startsWith("vod.") || host.startsWith("yuntv.");
        if (apisDown && !page)
            return newFixedLengthResponse(Response.Status.SERVICE_UNAVAILABLE, MIME_PLAINTEXT, "down");
        try {
            body = answer(host, path, session.getParameters());
        } catch (RuntimeException e) {
            body = null;
        }
        if (body == null)
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
        return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", body);
    }
    }

    private static String param(Map<String, List<String>> params, String name) {
        List<String> values = params == null ? null : params.get(name);
        return values == null || values.isEmpty() ? "" : values.get(0);
    }

    private static String group(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    private static String answer(String host, String path, Map<String, List<String>> params) {
        String id;
        // letv: the play page, the server time, the two play APIs and the CDN node lists
        if (host.equals("www.letv.com") && (id = group("^/ptv/vplay/(\\d+)\\.html$", path)) != null) {
            long vid = Long.parseLong(id);
            return "<html><script>var __INFO__={video:{vid:" + vid + ",pid:" + (vid + 1) + ",cid:1,duration:'1:02:03',mmsid:"
                    + (vid * 10) + "}};</script></html>";
        }
        if (host.equals("api.letv.com") && path.equals("/time"))
            return "{\"stime\":" + System.currentTimeMillis() / 1000 + "}";
        if ((host.equals("dynamic.meizi.app.m.letv.com") && path.equals("/android/dynamic.php"))
                || (host.equals("api.mob.app.letv.com") && path.equals("/play"))) {
            String vid = param(params, "vid");
            String mmsid = param(params, "mmsid");
            StringBuilder infos = new StringBuilder();
            for (String rate : new String[] { "350", "1000", "1300" })
                infos.append(infos.length() == 0 ? "" : ",").append("\"mp4_").append(rate).append("\":{\"mainUrl\":\"http://g3.letv.cn/vod/v2/")
                        .append(vid).append('_').append(rate).append("?mmsid=").append(mmsid).append("\"}");
            return "{\"header\":{\"status\":\"1\"},\"body\":{\"videofile\":{\"mmsid\":\"" + mmsid + "\",\"infos\":{" + infos + "}}}}";
        }
        if (host.equals("g3.letv.cn") && (id = group("^/vod/v2/(\\d+_\\d+)$", path)) != null)
            return "{\"nodelist\":[{\"name\":\"北京-联通-1\",\"location\":\"http://111.1.1.1/letv/" + id + ".mp4?mmsid="
                    + param(params, "mmsid") + "&cips=111.1.1.1\"}]}";
        // the letv cloud play API (yuntv pages): numeric vu are known videos
        if (host.equals("api.letvcloud.com") && path.equals("/gpc.php")) {
            String vu = param(params, "vu");
            if (!vu.matches("\\d+"))
                return "{\"code\":58,\"message\":\"video not found\"}";
            StringBuilder media = new StringBuilder();
            for (String rate : new String[] { "350", "1000" }) {
                String url = "http://play.lecloud.example/vod/" + param(params, "uu") + "/" + vu + "_" + rate + ".mp4";
                media.append(media.length() == 0 ? "" : ",").append('"').append(rate).append("\":{\"play_url\":{\"main_url\":\"")
                        .append(Base64.getEncoder().encodeToString(url.getBytes(StandardCharsets.UTF_8))).append("\"}}");
            }
            return "{\"code\":0,\"data\":{\"video_info\":{\"media\":{" + media + "}}}}";
        }
        // ifeng: the message script of a video guid, wrapped in the callback
        if (host.equals("dyn.v.ifeng.com") && path.equals("/cmpp/video_msg_ipad.js"))
            return param(params, "callback") + "({\"name\":\"" + param(params, "msg") + "\",\"videoplayurl\":\"http://ips.ifeng.example/video/"
                    + param(params, "msg") + ".mp4\"});";
        // kankan: the page, its sub-movie data (hash urls) and the CDN resource of a hash
        if (host.equals("vod.kankan.com") && (id = group("^/v/\\d+/(\\d+)\\.shtml$", path)) != null)
            return "<html><script>var G_MOVIEID = '" + id + "';\nvar G_SUBMOVIEID = '" + id + "1';</script></html>";
        if (host.equals("api.movie.kankan.com") && (id = group("^/vodjs/subdata/\\d+/(\\d+)/\\d+\\.js$", path)) != null)
            return "var subdata = {\"surls\":[\"http://pubnet.sandai.example:8080/20/" + kankanHash("f", id) + "/" + id + ".flv\"],"
                    + "\"msurls\":[\"http://pubnet.sandai.example:8080/20/" + kankanHash("m", id) + "/" + id + ".mp4\"]};";
        if ((host.equals("mp4.cl.kankan.com") || host.equals("p2s.cl.kankan.com")) && path.equals("/getCdnresource_flv")) {
            String gcid = param(params, "gcid");
            return "jsonp({cdnlist1:[{\"ip\":\"58.1.1.1\",\"port\":\"80\",\"path\":\"data4/" + gcid + ".mp4\"}]});\n"
                    + "var jsCheckOutObj = {param1:\"" + gcid.length() + "\",param2:\"" + gcid.toLowerCase() + "\"};";
        }
        // hunantv: the page with window.VIDEOINFO, the pad API and the play info of each definition
        if (host.equals("www.hunantv.com") && (id = group("^/v/\\d+/\\d+/f/(\\d+)\\.html$", path)) != null)
            return "<html><script>window.VIDEOINFO = {vid: \"" + id + "\", cid: \"1\", code: \"c" + id + "\", file: \"/mp4/" + id
                    + ".mp4\", limit_rate: \"800\"};</script></html>";
        if (host.equals("pad.api.hunantv.com") && path.equals("/video/getById")) {
            String vid = param(params, "videoId");
            StringBuilder sources = new StringBuilder();
            for (int d = 1; d <= 3; d++)
                sources.append(d == 1 ? "" : ",").append("{\"definition\":").append(d)
                        .append(",\"url\":\"http://pcvcr.cdn.imgo.tv/ncrs/vod.do?fid=c").append(vid).append("&def=").append(d).append("\"}");
            return "{\"err_code\":200,\"data\":{\"videoSources\":[" + sources + "]}}";
        }
        if (host.equals("pcvcr.cdn.imgo.tv") && path.equals("/ncrs/vod.do"))
            return "{\"status\":\"ok\",\"info\":\"http://pcvideo.imgo.example/mp4/" + param(params, "fid").substring(1) + "_"
                    + param(params, "def") + ".mp4\"}";
        // kugou: an mv page with its hash
        if (host.equals("www.kugou.com") && (id = group("^/mvweb/html/mv_(\\d+)\\.html$", path)) != null)
            return "<html><script>var mvInfo = {\"hash\":\"" + kankanHash("k", id) + "\"};</script></html>";
        return null;
    }

    /** A 40-digit hex hash made from the id (upper-case, as the sites write them). */
    private static String kankanHash(String kind, String id) {
        StringBuilder hash = new StringBuilder();
        long seed = (kind.hashCode() * 31L + Long.parseLong(id)) & 0xffffffffL;
        while (hash.length() < 40) {
            seed = (seed * 6364136223846793005L + 1442695040888963407L);
            hash.append(String.format("%08X", (int) (seed >>> 32)));
        }
        return hash.substring(0, 40);
    }
}
