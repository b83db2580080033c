// Stand-in for what the native player (anchor3jni/ffmpeg) would learn by opening a URL: nothing is
// fetched or decoded, the facts come from the URL itself (see ShadowAnchor3JNILib's top comment for
// the rules).
package com.jalronor.stubs.player;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Derives a media's facts from the URL text alone. The constructor strips the fragment and query,
 * lower-cases the query keys and reads the scheme, then sets the file and size, reachability,
 * liveness, duration and video size, all final once built. A duration query of 2.5 becomes 2500
 * ms; a bad, negative or absent one falls back to 0 for live media and DEFAULT_VOD_DURATION_MS
 * otherwise. info() and format() only read these fields.
 */
final class MediaSource {
    /** Duration of a VOD whose URL does not give one. */
    static final long DEFAULT_VOD_DURATION_MS = 600000;
    static final int DEFAULT_WIDTH = 1280;
    static final int DEFAULT_HEIGHT = 720;
    private static final String[] LIVE_SCHEMES = { "rtmp", "rtsp", "mms", "mmsh", "udp", "rtp" };
    private static final String[] AUDIO_EXTENSIONS = { ".mp3", ".aac", ".m4a", ".wma", ".flac", ".wav", ".ogg", ".ape" };

    final String url;
    final boolean reachable;
    final boolean live;
    final long durationMs;
    final boolean hasVideo;
    final int width;
    final int height;
    /** The local file, or null for a stream. */
    final File file;
    /** Bytes of the local file, -1 for a stream. */
    final long size;

    private MediaSource(String url) {
        this.url = url;
        String path = url == null ? "" : url;
        String query = "";
        int hash = path.indexOf('#');
        if (hash >= 0)
            path = path.substring(0, hash);
        int q = path.indexOf('?');
        if (q >= 0) {
            query = path.substring(q + 1);
            path = path.substring(0, q);
        }
        Map<String, String> params = parseQuery(query);
        String lower = path.toLowerCase(Locale.US);
        String scheme = null;
        int sep = path.indexOf("://");
        if (sep > 0 && path.substring(0, sep).matches("[A-Za-z][A-Za-z0-9+.-]*"))
            scheme = path.substring(0, sep).toLowerCase(Locale.US);

        if (path.startsWith("/") || "file".equals(scheme)) {
            file = new File("file".equals(scheme) ? path.substring(sep + 3) : path);
            size = file.isFile() ? file.length() : -1;
        } else {
            file = null;
            size = -1;
        }
        if (url == null || url.length() == 0 || url.toLowerCase(Locale.US).contains("invalid"))
            reachable = false;
        else if (file != null)
            reachable = file.exists();
        else
            reachable = scheme != null;

        boolean isLive = "1".equals(params.get("live")) || "true".equalsIgnoreCase(params.get("live"));
        for (String s : LIVE_SCHEMES)
            if (s.equals(scheme))
                isLive = true;
        live = isLive;

        long duration = -1;
        String d = params.get("duration");
        if (d != null) {
            try {
                duration = Math.round(Double.parseDouble(d) * 1000);
            } catch (NumberFormatException e) {
                duration = -1;
            }
        }
        if (duration < 0)
            duration = live ? 0 : DEFAULT_VOD_DURATION_MS;
        durationMs = duration;

        boolean audioOnly = false;
        for (String ext : AUDIO_EXTENSIONS)
            if (lower.endsWith(ext))
                audioOnly = true;
        hasVideo = !audioOnly;
        width = hasVideo ? intParam(params, "width", DEFAULT_WIDTH) : 0;
        height = hasVideo ? intParam(params, "height", DEFAULT_HEIGHT) : 0;
    }

    static MediaSource of(String url) {
        return new MediaSource(url);
    }

    /** Media info as the player reports it: the file, its size and its duration. */
    String info() {
        StringBuilder sb = new StringBuilder();
        sb.append("<mediainfo><filename>").append(escape(url)).append("</filename>");
        if (size >= 0)
            sb.append("<size>").append(size).append("</size>");
        sb.append("<duration>").append(durationMs).append("</duration>");
        if (hasVideo)
            sb.append("<video><width>").append(width).append("</width><height>").append(height).append("</height></video>");
        sb.append("</mediainfo>");
        return sb.toString();
    }

    /** The container named by the URL's extension, or null. */
    String format() {
        String name = file != null ? file.getName() : url;
        int cut = name.indexOf('?');
        if (cut >= 0)
            name = name.substring(0, cut);
        if (file == null) {
            int sep = name.indexOf("://");
            int slash = sep < 0 ? -1 : name.indexOf('/', sep + 3);
            if (slash < 0)
                return null;
            name = name.substring(slash);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot <= 0 || dot == name.length() - 1)
            return null;
        return name.substring(dot + 1).toLowerCase(Locale.US);
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : query.split("&")) {
            if (pair.length() == 0)
                continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
                // keep it as written
            }
            params.put(key.toLowerCase(Locale.US), value);
        }
        return params;
    }

    private static int intParam(Map<String, String> params, String key, int fallback) {
        try {
            String v = params.get(key);
            return v == null ? fallback : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String escape(String s) {
        if (s == null)
            return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
