// Stand-in for the video sites the backend's sources name (a plain stand-in, not the real sites):
// the pages, the video API and the CDN answers of a site in the form the parser plug-in's
// HunanTvParser reads, for the data's sites whose siteUrl is a hunantv.com host. The app reaches
// them when its JVM uses the backend as its HTTP proxy (http.proxyHost=127.0.0.1,
// http.proxyPort=<port>); hosts not served answer 404.
package com.jalronor.stubs.backend;

import static com.jalronor.stubs.backend.BackendData.integer;
import static com.jalronor.stubs.backend.BackendData.str;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SiteApi {
    /** The site's video API and its CDN; the streams' host. */
    static final String API_HOST = "pad.api.hunantv.com";
    static final String CDN_HOST = "pcvcr.cdn.imgo.tv";
    static final String MEDIA_HOST = "media.hunantv.com";
    private static final Pattern PAGE = Pattern.compile("/play/(\\d+)\\.html");
    private static final Pattern PIVOT = Pattern.compile("/vod/(\\d+)/(\\d+)");

    private final BackendData data;

    SiteApi(BackendData data) {
        this.data = data;
    }

    /** Whether host is one of the stand-in's site hosts. */
    static boolean serves(String host) {
        return host != null && (host.endsWith("hunantv.com") || host.equals(CDN_HOST));
    }

    Reply answer(String host, Request r, String path) {
        if (host.equals(API_HOST) && path.equals("/video/getById"))
            return videoSources(r.intParam("videoId", 0));
        Matcher m = PAGE.matcher(path);
        if (m.matches()) {
            // the episode's page on this site: its media id as the page's vid
            BackendData.Episode e = data.episodeById.get(BackendData.toInt(m.group(1), 0));
            for (BackendData.Media media : e == null ? new ArrayList<BackendData.Media>() : e.media) {
                if (host.equals(str(media.site, "siteUrl")))
                    return Reply.text("<html><script>window.VIDEOINFO = {vid: \"" + media.id + "\", code: \"c" + media.id + "\", file: \"" + media.id
                            + ".mp4\", limit_rate: \"800\"};</script></html>");
            }
            return Reply.notFound(path);
        }
        m = PIVOT.matcher(path);
        if (host.equals(CDN_HOST) && m.matches() && media(BackendData.toInt(m.group(1), 0)) != null)
            return Reply.text("{\"status\":\"ok\",\"info\":\"" + streamUrl(BackendData.toInt(m.group(1), 0), BackendData.toInt(m.group(2), 0)) + "\"}");
        return Reply.notFound(path);
    }

    /** The stream of a media id in a definition (1 SD, 2 HD, 3 HD2). */
    static String streamUrl(int mediaId, int definition) {
        return "http://" + MEDIA_HOST + "/" + mediaId + "_" + definition + ".mp4";
    }

    /** Definitions 1 up to the site's "vd" (at least SD), each with its CDN address. */
    private Reply videoSources(int mediaId) {
        BackendData.Media media = media(mediaId);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        if (media == null) {
            answer.put("err_code", 404);
            return Reply.json(answer);
        }
        List<Object> sources = new ArrayList<Object>();
        int best = Math.max(1, Math.min(3, integer(media.site, "vd", 1)));
        for (int d = 1; d <= best; d++) {
            Map<String, Object> s = new LinkedHashMap<String, Object>();
            s.put("definition", d);
            s.put("url", "http://" + CDN_HOST + "/vod/" + mediaId + "/" + d);
            sources.add(s);
        }
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("videoSources", sources);
        answer.put("err_code", 200);
        answer.put("data", body);
        return Reply.json(answer);
    }

    /** A media of a served site, or null. */
    private BackendData.Media media(int mediaId) {
        BackendData.Media media = data.mediaById.get(mediaId);
        return media != null && serves(str(media.site, "siteUrl")) ? media : null;
    }
}
