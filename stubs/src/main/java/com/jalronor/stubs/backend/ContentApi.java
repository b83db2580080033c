// Stand-in for the app's backend (a plain stand-in, not the real service): the content paths
// under /tv20/tv-api/ (settings, lists, search, video details, episodes, sources, stars, topics,
// play-lists, live channels, EPG, comments). Each answer is computed from the data file and the
// request; the field names are the ones the app's parsers read (see stubs/README.md).
package com.jalronor.stubs.backend;

import static com.jalronor.stubs.backend.BackendData.integer;
import static com.jalronor.stubs.backend.BackendData.ints;
import static com.jalronor.stubs.backend.BackendData.list;
import static com.jalronor.stubs.backend.BackendData.maps;
import static com.jalronor.stubs.backend.BackendData.str;
import static com.jalronor.stubs.backend.BackendData.strings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

final class ContentApi {
    private final BackendData data;
    private final Links links;

    ContentApi(BackendData data, Links links) {
        this.data = data;
        this.links = links;
    }

    /** Answers a path under /tv20/tv-api/ (given without that prefix), or null when it is not a content path. */
    Reply answer(String name, Request r) {
        switch (name) {
        case "setting": return setting(r);
        case "tvnav": return tvNav(r);
        case "tvfilter": return tvFilter(r);
        case "getvideo": return getVideo(r);
        case "search": return search(r);
        case "top": return top(r);
        case "gettopic": return getTopic(r);
        case "tvtopicnav": return tvTopicNav(r);
        case "topicvideo": return topicVideo(r);
        case "videointro-2": return videoIntro(r);
        case "morevideo": return moreVideo(r);
        case "sourcelist-2": return sourceList(r);
        case "singlesource-3": return singleSource(r);
        case "videoitem-3": return videoItem(r);
        case "sourceinfo-2":
        case "sourceinfo-3": return sourceInfo(r, name.endsWith("3"));
        case "starinfo": return starInfo(r);
        case "starvideo": return starVideo(r);
        case "tvplaylist.aspx": return tvPlayList(r);
        case "danmaku": return danmaku(r);
        case "epg": return epg(r);
        case "videolive": return videoLive(r, true);
        case "videolive-light": return videoLive(r, false);
        case "videolive-source": return videoLiveSource(r);
        case "libupgrade": return libUpgrade(r);
        case "ipinfo.aspx": return ipInfo(r);
        default: return null;
        }
    }

    // ---- settings -------------------------------------------------------------------------

    /** The settings the app reads through BaseSetting, all pointing at this stand-in. */
    Map<String, Object> domainSettings(Request r) {
        Map<String, Object> s = new LinkedHashMap<String, Object>();
        String domain = links.domain(r);
        s.put("serverdomain", domain);
        s.put("livedomain", domain);
        s.put("userdomain", domain);
        s.put("logdomain", domain);
        s.put("addomain", domain);
        s.put("imagedomain", domain);
        s.put("mobiledomain", domain);
        s.put("binddomain", links.secureDomain(r));
        s.put("ipinfo_url", links.base(r) + "/tv20/tv-api/ipinfo.aspx");
        return s;
    }

    /** The "setting" block is sent only to a client whose sv is older than the data's settingVersion. */
    private Reply setting(Request r) {
        int version = integer(data.root, "settingVersion", 1);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        if (r.intParam("sv", 0) < version) {
            Map<String, Object> setting = new LinkedHashMap<String, Object>();
            setting.put("setting_version", String.valueOf(version));
            setting.putAll(domainSettings(r));
            for (Map.Entry<String, Object> e : data.section("settings").entrySet())
                setting.put(e.getKey(), String.valueOf(e.getValue()));
            answer.put("setting", setting);
        }
        Map<String, Object> upgrade = new LinkedHashMap<String, Object>();
        Map<String, Object> up = data.section("upgrade");
        upgrade.put("version", integer(up, "version", 1));
        upgrade.put("minVersion", integer(up, "minVersion", 1));
        upgrade.put("msg", str(up, "msg"));
        upgrade.put("url", links.base(r) + "/download/app-" + integer(up, "version", 1) + ".apk");
        answer.put("upgrade", upgrade);
        answer.put("plugin", maps(data.root.get("plugins")));
        int startImage = integer(data.root, "startImage", 0);
        if (startImage > 0)
            answer.put("start_img", links.image(r, startImage));
        return Reply.json(answer);
    }

    private Reply ipInfo(Request r) {
        Map<String, Object> info = data.section("ipinfo");
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("ip", r.remoteIp);
        answer.put("country", str(info, "country"));
        answer.put("province", str(info, "province"));
        answer.put("city", str(info, "city"));
        answer.put("isp", str(info, "isp"));
        return Reply.json(answer);
    }

    /** The native libraries offered to this library type: {"name": {"version", "url", "md5"}}. */
    private Reply libUpgrade(Request r) {
        String type = r.param("type");
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        for (Map<String, Object> lib : maps(data.root.get("libs"))) {
            List<String> types = strings(lib.get("types"));
            if (!types.isEmpty() && !types.contains(type))
                continue;
            Map<String, Object> entry = new LinkedHashMap<String, Object>();
            entry.put("version", integer(lib, "version", 0));
            String url = str(lib, "url");
            entry.put("url", url.length() > 0 ? url : links.base(r) + "/download/" + str(lib, "name") + ".zip");
            entry.put("md5", str(lib, "md5"));
            answer.put(str(lib, "name"), entry);
        }
        return Reply.json(answer);
    }

    /**
     * The files the answers above link to: /download/app-<v>.apk, the data's upgrade "size" bytes
     * (default 2 MiB; not a real package), and /download/<lib>.zip, a zip holding the lib's
     * "files" (default one, lib<name>.so). Null for other paths.
     */
    Reply download(String path) throws java.io.IOException {
        if (path.matches("/download/app-\\d+\\.apk"))
            return new Reply(200, "application/vnd.android.package-archive", new byte[integer(data.section("upgrade"), "size", 2 << 20)]);
        for (Map<String, Object> lib : maps(data.root.get("libs"))) {
            if (!path.equals("/download/" + str(lib, "name") + ".zip"))
                continue;
            List<String> files = strings(lib.get("files"));
            if (files.isEmpty())
                files = Collections.singletonList("lib" + str(lib, "name") + ".so");
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes);
            for (String file : files) {
                zip.putNextEntry(new java.util.zip.ZipEntry(file));
                zip.write((str(lib, "name") + " " + integer(lib, "version", 0) + "\n").getBytes("UTF-8"));
                zip.closeEntry();
            }
            zip.close();
            return new Reply(200, "application/zip", bytes.toByteArray());
        }
        return null;
    }

    /** The URLs NetworkChecker must reach, one a line (CRLF). */
    Reply checkList(Request r) {
        StringBuilder sb = new StringBuilder();
        for (String path : strings(data.root.get("checklist")))
            sb.append(links.base(r)).append(path).append("\r\n");
        return Reply.text(sb.toString());
    }

    // ---- video lists ----------------------------------------------------------------------

    Map<String, Object> videoEntry(Request r, Map<String, Object> video) {
        Map<String, Object> v = new LinkedHashMap<String, Object>();
        int id = integer(video, "id", 0);
        v.put("id", id);
        v.put("title", str(video, "title"));
        v.put("imgUrl", links.image(r, id));
        v.put("label", label(video));
        v.put("episodeCount", episodeCount(video));
        v.put("vd", integer(video, "vd", 0));
        v.put("isNew", integer(video, "isNew", 0));
        return v;
    }

    private int episodeCount(Map<String, Object> video) {
        int count = 0;
        for (Map<String, Object> c : maps(video.get("collections"))) {
            if (integer(c, "content", 0) == 0)
                count += integer(c, "episodes", 0);
        }
        return count;
    }

    /** The data's label, else the year for a single film, else the episode count. */
    private String label(Map<String, Object> video) {
        String label = str(video, "label");
        if (label.length() > 0)
            return label;
        int count = episodeCount(video);
        return count <= 1 ? String.valueOf(integer(video, "year", 0)) : "全" + count + "集";
    }

    private static <T> List<T> page(List<T> all, Request r, int defaultSize) {
        int page = Math.max(1, r.intParam("page", 1));
        int size = r.intParam("size", defaultSize);
        if (size <= 0)
            size = defaultSize;
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        return new ArrayList<T>(all.subList(from, to));
    }

    private static final Comparator<Map<String, Object>> BY_HOT = new Comparator<Map<String, Object>>() {
        public int compare(Map<String, Object> a, Map<String, Object> b) {
            return integer(b, "hot", 0) - integer(a, "hot", 0);
        }
    };

    private static final Comparator<Map<String, Object>> BY_UPDATE = new Comparator<Map<String, Object>>() {
        public int compare(Map<String, Object> a, Map<String, Object> b) {
            return str(b, "updated").compareTo(str(a, "updated"));
        }
    };

    private Reply videoPage(Request r, List<Map<String, Object>> videos, boolean nested) {
        List<Object> entries = new ArrayList<Object>();
        for (Map<String, Object> video : page(videos, r, 40))
            entries.add(videoEntry(r, video));
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("total", videos.size());
        if (nested) {
            Map<String, Object> holder = new LinkedHashMap<String, Object>();
            holder.put("videos", entries);
            answer.put("video_list", holder);
        } else {
            answer.put("videos", entries);
        }
        return Reply.json(answer);
    }

    private int categoryOf(Request r) {
        int channel = r.intParam("_channel", 0);
        return channel > 0 ? channel : r.intParam("_tag", 0);
    }

    private List<Map<String, Object>> videosIn(int category) {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> video : data.videos) {
            if (category <= 0 || integer(video, "category", 0) == category)
                result.add(video);
        }
        return result;
    }

    /**
     * By ids ("vids", in that order), or a category page: "nav" picks the order (zui_re hottest,
     * otherwise latest update) or, for qiu_xing, the category's stars; "area", "type" and "year"
     * filter. A "time-label" older than the data's time is answered as out of date.
     */
    private Reply getVideo(Request r) {
        if (r.params.containsKey("vids")) {
            List<Map<String, Object>> videos = new ArrayList<Map<String, Object>>();
            for (String id : r.param("vids").split(",")) {
                Map<String, Object> video = data.videoById.get(BackendData.toInt(id, 0));
                if (video != null)
                    videos.add(video);
            }
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            List<Object> entries = new ArrayList<Object>();
            for (Map<String, Object> video : videos)
                entries.add(videoEntry(r, video));
            Map<String, Object> holder = new LinkedHashMap<String, Object>();
            holder.put("videos", entries);
            answer.put("total", entries.size());
            answer.put("video_list", holder);
            return Reply.json(answer);
        }
        int category = categoryOf(r);
        String nav = r.param("nav");
        Reply reply;
        if ("qiu_xing".equals(nav)) {
            reply = starPage(r, starsIn(category));
        } else {
            List<Map<String, Object>> videos = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> video : videosIn(category)) {
                if (matchesFilter(video, "area", r.param("area")) && matchesFilter(video, "type", r.param("type"))
                        && matchesFilter(video, "year", r.param("year")))
                    videos.add(video);
            }
            Collections.sort(videos, "zui_re".equals(nav) ? BY_HOT : BY_UPDATE);
            reply = videoPage(r, videos, true);
        }
        String label = r.param("time-label");
        reply.header("time-label", data.time());
        reply.header("outof-date", String.valueOf(label.length() > 0 && !label.equals(data.time())));
        return reply;
    }

    private static boolean matchesFilter(Map<String, Object> video, String key, String value) {
        if (value.length() == 0 || "all".equals(value))
            return true;
        Object field = video.get(key);
        if (field instanceof List)
            return strings(field).contains(value);
        return String.valueOf(field).equals(value);
    }

    private List<Map<String, Object>> starsIn(int category) {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> video : videosIn(category)) {
            for (int sid : ints(video.get("actors"))) {
                Map<String, Object> star = data.starById.get(sid);
                if (star != null && !result.contains(star))
                    result.add(star);
            }
        }
        return result;
    }

    private Reply starPage(Request r, List<Map<String, Object>> stars) {
        List<Object> entries = new ArrayList<Object>();
        for (Map<String, Object> star : page(stars, r, 40)) {
            Map<String, Object> s = new LinkedHashMap<String, Object>();
            s.put("id", integer(star, "id", 0));
            s.put("name", str(star, "name"));
            s.put("imgUrl", links.image(r, integer(star, "id", 0)));
            entries.add(s);
        }
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("total", stars.size());
        answer.put("stars", entries);
        return Reply.json(answer);
    }

    /**
     * "key" in a video's title or initials (its letters typed on a TV keyboard) or in the names of
     * its cast; type=chinese looks at titles only, type=cast at the cast only. keyIndex marks the
     * matched characters of the title.
     */
    private Reply search(Request r) {
        String key = r.param("key").trim().toLowerCase(Locale.ROOT);
        String type = r.param("type");
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        Map<Map<String, Object>, List<Integer>> marks = new LinkedHashMap<Map<String, Object>, List<Integer>>();
        if (key.length() > 0) {
            for (Map<String, Object> video : data.videos) {
                List<Integer> keyIndex = new ArrayList<Integer>();
                boolean hit = false;
                if (!"cast".equals(type)) {
                    int at = str(video, "title").toLowerCase(Locale.ROOT).indexOf(key);
                    if (at < 0 && !"chinese".equals(type))
                        at = str(video, "initials").toLowerCase(Locale.ROOT).indexOf(key);
                    if (at >= 0) {
                        hit = true;
                        for (int i = at; i < at + key.length() && i < str(video, "title").length(); i++)
                            keyIndex.add(i);
                    }
                }
                if (!hit && !"chinese".equals(type))
                    hit = castMatches(video, key);
                if (hit) {
                    found.add(video);
                    marks.put(video, keyIndex);
                }
            }
        }
        Collections.sort(found, BY_HOT);
        List<Object> entries = new ArrayList<Object>();
        for (Map<String, Object> video : page(found, r, 30)) {
            Map<String, Object> v = videoEntry(r, video);
            v.put("keyIndex", marks.get(video));
            entries.add(v);
        }
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("total", found.size());
        answer.put("videos", entries);
        return Reply.json(answer);
    }

    private boolean castMatches(Map<String, Object> video, String key) {
        List<Integer> cast = new ArrayList<Integer>(ints(video.get("actors")));
        cast.addAll(ints(video.get("directors")));
        for (int sid : cast) {
            Map<String, Object> star = data.starById.get(sid);
            if (star != null && (str(star, "name").toLowerCase(Locale.ROOT).contains(key)
                    || str(star, "initials").toLowerCase(Locale.ROOT).startsWith(key)))
                return true;
        }
        return false;
    }

    /** All videos, hottest first. */
    private Reply top(Request r) {
        List<Map<String, Object>> videos = new ArrayList<Map<String, Object>>(data.videos);
        Collections.sort(videos, BY_HOT);
        return videoPage(r, videos, false);
    }

    /** The category's list orders ("navs" of the data) under the condition name "nav". */
    private Reply tvNav(Request r) {
        int category = r.intParam("_tag", 0);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("pn", "nav");
        answer.put("channel", category);
        List<Object> navs = new ArrayList<Object>();
        for (Map<String, Object> c : data.categories) {
            if (integer(c, "id", 0) != category)
                continue;
            answer.put("display", str(c, "title"));
            for (Object pair : list(c.get("navs"))) {
                List<String> p = strings(pair);
                if (p.size() < 2)
                    continue;
                Map<String, Object> nav = new LinkedHashMap<String, Object>();
                nav.put("display", p.get(0));
                nav.put("pk", p.get(1));
                navs.add(nav);
            }
        }
        answer.put("navs", navs);
        return Reply.json(answer);
    }

    /** Filter groups area, type and year, each with the values the category's videos have. */
    private Reply tvFilter(Request r) {
        int category = r.intParam("_channel", 0);
        List<Map<String, Object>> videos = videosIn(category);
        List<Object> groups = new ArrayList<Object>();
        String[][] keys = { { "area", "地区" }, { "type", "类型" }, { "year", "年代" } };
        for (String[] key : keys) {
            TreeSet<String> values = new TreeSet<String>(Collections.reverseOrder());
            for (Map<String, Object> video : videos) {
                Object field = video.get(key[0]);
                if (field instanceof List)
                    values.addAll(strings(field));
                else if (field != null)
                    values.add(String.valueOf(field));
            }
            List<Object> items = new ArrayList<Object>();
            items.add(condition("全部", ""));
            for (String value : values)
                items.add(condition(value, value));
            Map<String, Object> group = new LinkedHashMap<String, Object>();
            group.put("display", key[1]);
            group.put("pn", key[0]);
            group.put("list", items);
            groups.add(group);
        }
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("channel", category);
        answer.put("list", groups);
        return Reply.json(answer);
    }

    private static Map<String, Object> condition(String display, String pk) {
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        c.put("display", display);
        c.put("pk", pk);
        return c;
    }

    // ---- one video ------------------------------------------------------------------------

    private Map<String, Object> item(Request r, BackendData.Episode e) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("videoId", integer(e.video, "id", 0));
        item.put("collectionId", integer(e.collection, "id", 0));
        item.put("episodeId", e.id);
        item.put("number", e.number);
        item.put("title", e.title);
        item.put("desc", e.desc);
        item.put("thumbnail", links.image(r, integer(e.video, "id", 0)));
        return item;
    }

    private List<String> names(Object ids) {
        List<String> result = new ArrayList<String>();
        for (int sid : ints(ids)) {
            Map<String, Object> star = data.starById.get(sid);
            if (star != null)
                result.add(str(star, "name"));
        }
        return result;
    }

    /**
     * The detail of one video: its fields, its collections ("children"), the episode to start with
     * ("firstPlay": the first, or the newest for a collection listed newest first) and the newest
     * episode ("lastEpisode", for videos of several episodes).
     */
    private Reply videoIntro(Request r) {
        int vid = r.intParam("vid", 0);
        Map<String, Object> video = data.videoById.get(vid);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        if (video == null) {
            answer.put("id", vid);
            answer.put("area", new ArrayList<Object>());
            answer.put("type", new ArrayList<Object>());
            answer.put("actor", new ArrayList<Object>());
            answer.put("director", new ArrayList<Object>());
            Map<String, Object> info = new LinkedHashMap<String, Object>();
            info.put("code", 404);
            info.put("msg", "影片不存在");
            info.put("label", "已下线");
            answer.put("info", info);
            return Reply.json(answer);
        }
        answer.put("id", vid);
        answer.put("title", str(video, "title"));
        answer.put("intro", str(video, "intro"));
        answer.put("label", label(video));
        answer.put("imgUrl", links.image(r, vid));
        answer.put("vd", integer(video, "vd", 0));
        answer.put("pubTime", String.valueOf(integer(video, "year", 0)));
        answer.put("area", strings(video.get("area")));
        answer.put("type", strings(video.get("type")));
        answer.put("actor", names(video.get("actors")));
        answer.put("director", names(video.get("directors")));
        List<Object> children = new ArrayList<Object>();
        List<BackendData.Episode> official = new ArrayList<BackendData.Episode>();
        BackendData.Episode first = null;
        List<Map<String, Object>> collections = maps(video.get("collections"));
        for (int i = 0; i < collections.size(); i++) {
            Map<String, Object> c = collections.get(i);
            int cid = integer(c, "id", 0);
            Map<String, Object> child = new LinkedHashMap<String, Object>();
            child.put("collectionId", cid);
            child.put("title", str(c, "title"));
            child.put("collectionType", integer(c, "type", 0));
            child.put("contentType", integer(c, "content", 0));
            child.put("episodeCount", integer(c, "episodes", 0));
            child.put("sortOrder", i);
            children.add(child);
            List<BackendData.Episode> episodes = data.episodes(cid);
            if (integer(c, "content", 0) == 0 && !episodes.isEmpty()) {
                official.addAll(episodes);
                if (first == null)
                    first = integer(c, "order", 1) == 1 ? episodes.get(0) : episodes.get(episodes.size() - 1);
            }
        }
        answer.put("children", children);
        if (first != null)
            answer.put("firstPlay", item(r, first));
        if (official.size() > 1)
            answer.put("lastEpisode", item(r, official.get(official.size() - 1)));
        answer.put("info", new LinkedHashMap<String, Object>());
        return Reply.json(answer);
    }

    /** Videos of the same category, those sharing most genres first, then the hottest; an array as WebVideo.parseArray and TopicItem read it. */
    private Reply moreVideo(Request r) {
        int vid = r.intParam("vid", 0);
        int size = r.intParam("size", 7);
        final Map<String, Object> video = data.videoById.get(vid);
        List<Object> entries = new ArrayList<Object>();
        if (video != null) {
            List<Map<String, Object>> related = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> other : videosIn(integer(video, "category", 0))) {
                if (other != video)
                    related.add(other);
            }
            final List<String> genres = strings(video.get("type"));
            Collections.sort(related, new Comparator<Map<String, Object>>() {
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    int d = shared(b) - shared(a);
                    return d != 0 ? d : BY_HOT.compare(a, b);
                }

                private int shared(Map<String, Object> v) {
                    int n = 0;
                    for (String g : strings(v.get("type")))
                        n += genres.contains(g) ? 1 : 0;
                    return n;
                }
            });
            for (Map<String, Object> other : related.subList(0, Math.min(Math.max(size, 0), related.size()))) {
                Map<String, Object> entry = videoEntry(r, other);
                entry.put("type", 0);
                entry.put("vid", integer(other, "id", 0));
                entry.put("desc", str(other, "intro"));
                entries.add(entry);
            }
        }
        return Reply.json(entries);
    }

    /** The episodes of one collection ("cid"), in the collection's order. */
    private Reply sourceList(Request r) {
        int cid = r.intParam("cid", 0);
        Map<String, Object> collection = data.collectionById.get(cid);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        List<Object> items = new ArrayList<Object>();
        for (BackendData.Episode e : data.episodes(cid))
            items.add(item(r, e));
        answer.put("collectionId", cid);
        answer.put("order", collection == null ? 1 : integer(collection, "order", 1));
        answer.put("total", items.size());
        answer.put("list", items);
        return Reply.json(answer);
    }

    private Reply videoItem(Request r) {
        BackendData.Episode e = data.episodeById.get(r.intParam("eid", 0));
        return Reply.json(e == null ? new LinkedHashMap<String, Object>() : item(r, e));
    }

    private Map<String, Object> source(BackendData.Media m) {
        Map<String, Object> s = new LinkedHashMap<String, Object>();
        s.put("id", m.id);
        s.put("mediaId", m.id);
        s.put("siteName", str(m.site, "siteName"));
        s.put("siteUrl", str(m.site, "siteUrl"));
        s.put("pageUrl", "http://" + str(m.site, "siteUrl") + "/play/" + m.episode.id + ".html");
        s.put("vd", integer(m.site, "vd", 0));
        s.put("decodeType", integer(m.site, "decodeType", 0));
        s.put("mutable", 1);
        s.put("title", m.episode.title);
        s.put("videoId", integer(m.episode.video, "id", 0));
        s.put("collectionId", integer(m.episode.collection, "id", 0));
        s.put("episodeId", m.episode.id);
        s.put("number", m.episode.number);
        return s;
    }

    /** The sites an episode plays from: by "eid" (sourceinfo-3), else by vid, cid and episode number. */
    private Reply sourceInfo(Request r, boolean byEpisodeId) {
        BackendData.Episode e = null;
        if (byEpisodeId)
            e = data.episodeById.get(r.intParam("eid", 0));
        if (e == null)
            e = data.findEpisode(r.intParam("vid", 0), r.intParam("cid", 0), r.intParam("episode", 0));
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        List<Object> sources = new ArrayList<Object>();
        if (e != null) {
            answer.put("videoId", integer(e.video, "id", 0));
            answer.put("collectionId", integer(e.collection, "id", 0));
            answer.put("episodeId", e.id);
            answer.put("episode", e.number);
            for (BackendData.Media m : e.media)
                sources.add(source(m));
        }
        answer.put("list", sources);
        return Reply.json(answer);
    }

    private Reply singleSource(Request r) {
        BackendData.Media m = data.mediaById.get(r.intParam("mid", 0));
        return Reply.json(m == null ? new LinkedHashMap<String, Object>() : source(m));
    }

    // ---- stars ----------------------------------------------------------------------------

    private Reply starInfo(Request r) {
        int sid = r.intParam("sid", 0);
        Map<String, Object> star = data.starById.get(sid);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        if (star != null) {
            answer.put("id", sid);
            answer.put("name", str(star, "name"));
            answer.put("country", str(star, "country"));
            answer.put("desc", str(star, "desc"));
            answer.put("imgUrl", links.image(r, sid));
            answer.put("bgImgUrl", links.image(r, Images.BACKGROUND_BASE + sid));
        }
        return Reply.json(answer);
    }

    private Reply starVideo(Request r) {
        int sid = r.intParam("sid", 0);
        List<Map<String, Object>> videos = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> video : data.videos) {
            if (ints(video.get("actors")).contains(sid) || ints(video.get("directors")).contains(sid))
                videos.add(video);
        }
        Collections.sort(videos, BY_HOT);
        return videoPage(r, videos, false);
    }

    // ---- topics and play-lists ------------------------------------------------------------

    private Map<String, Object> topicSummary(Request r, Map<String, Object> topic) {
        int id = integer(topic, "id", 0);
        Map<String, Object> t = new LinkedHashMap<String, Object>();
        t.put("topicId", id);
        t.put("title", str(topic, "title"));
        t.put("type", integer(topic, "type", 0));
        t.put("isNew", integer(topic, "isNew", 0));
        t.put("category", integer(topic, "category", 0));
        t.put("tags", strings(topic.get("tags")));
        t.put("thumbnail", links.image(r, id * 10 + 1));
        t.put("topicBg", links.image(r, Images.BACKGROUND_BASE + id * 10 + 2));
        t.put("posterImg", links.image(r, id * 10 + 3));
        return t;
    }

    /**
     * A page of topics. tag= keeps the topics with that tag, _tag= or category= one category,
     * type= one topic type, key= a word of the title; nav=zuijin_gengxin lists the newest first.
     */
    private Reply getTopic(Request r) {
        List<Map<String, Object>> topics = new ArrayList<Map<String, Object>>();
        String tag = r.param("tag");
        int category = r.intParam("_tag", r.intParam("category", 0));
        String key = r.param("key");
        for (Map<String, Object> topic : data.topics) {
            if (tag.length() > 0 && !strings(topic.get("tags")).contains(tag))
                continue;
            if (category > 0 && integer(topic, "category", 0) != category)
                continue;
            if (r.params.containsKey("type") && integer(topic, "type", 0) != r.intParam("type", -1))
                continue;
            if (key.length() > 0 && !str(topic, "title").contains(key))
                continue;
            topics.add(topic);
        }
        if ("zuijin_gengxin".equals(r.param("nav")))
            Collections.reverse(topics);
        List<Object> entries = new ArrayList<Object>();
        for (Map<String, Object> topic : page(topics, r, 24))
            entries.add(topicSummary(r, topic));
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("total", topics.size());
        answer.put("list", entries);
        return Reply.json(answer);
    }

    /**
     * type=0: the detail of topic _tag (its fields and entries in "list"). Otherwise the topic
     * conditions of category _tag (all categories for 0 or less): the tags of its topics under the
     * condition name "tag".
     */
    private Reply tvTopicNav(Request r) {
        int tag = r.intParam("_tag", 0);
        if (r.intParam("type", 0) == 0) {
            Map<String, Object> topic = data.topicById.get(tag);
            if (topic == null)
                return Reply.json(new LinkedHashMap<String, Object>());
            Map<String, Object> answer = topicSummary(r, topic);
            List<Object> items = topicItems(r, topic);
            answer.put("total", items.size());
            answer.put("list", items);
            return Reply.json(answer);
        }
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("pn", "tag");
        answer.put("channel", tag);
        List<Object> navs = new ArrayList<Object>();
        navs.add(condition("全部", ""));
        List<String> seen = new ArrayList<String>();
        for (Map<String, Object> topic : data.topics) {
            if (tag > 0 && integer(topic, "category", 0) != tag)
                continue;
            for (String t : strings(topic.get("tags"))) {
                if (!seen.contains(t)) {
                    seen.add(t);
                    navs.add(condition(t, t));
                }
            }
        }
        answer.put("navs", navs);
        return Reply.json(answer);
    }

    /** A topic's entries as TopicItem reads them: "type" (TopicItemType ordinal) and "vid", the target. */
    private List<Object> topicItems(Request r, Map<String, Object> topic) {
        List<Object> items = new ArrayList<Object>();
        Map<String, Object> playlist = data.playlistById.get(integer(topic, "playlist", 0));
        if (playlist != null) {
            for (Map<String, Object> part : maps(playlist.get("lists"))) {
                for (Map<String, Object> entry : maps(part.get("items"))) {
                    BackendData.Episode e = data.findEpisode(integer(entry, "vid", 0), 0, integer(entry, "number", 1));
                    if (e != null)
                        items.add(episodeItem(r, e));
                }
            }
            return items;
        }
        for (Map<String, Object> entry : maps(topic.get("items"))) {
            int type = integer(entry, "type", 0);
            Map<String, Object> item = null;
            if (type == 0) {
                Map<String, Object> video = data.videoById.get(integer(entry, "vid", 0));
                if (video != null) {
                    item = videoEntry(r, video);
                    item.put("vid", integer(video, "id", 0));
                    item.put("desc", str(video, "intro"));
                }
            } else if (type == 1) {
                BackendData.Episode e = data.findEpisode(integer(entry, "vid", 0), integer(entry, "cid", 0), integer(entry, "number", 1));
                if (e != null)
                    item = episodeItem(r, e);
            } else if (type == 2) {
                Map<String, Object> star = data.starById.get(integer(entry, "vid", 0));
                if (star != null) {
                    item = new LinkedHashMap<String, Object>();
                    item.put("id", integer(star, "id", 0));
                    item.put("vid", integer(star, "id", 0));
                    item.put("title", str(star, "name"));
                    item.put("desc", str(star, "desc"));
                    item.put("imgUrl", links.image(r, integer(star, "id", 0)));
                }
            } else if (type == 3) {
                Map<String, Object> other = data.topicById.get(integer(entry, "vid", 0));
                if (other != null) {
                    item = new LinkedHashMap<String, Object>();
                    item.put("id", integer(other, "id", 0));
                    item.put("vid", integer(other, "id", 0));
                    item.put("title", str(other, "title"));
                    item.put("imgUrl", links.image(r, integer(other, "id", 0) * 10 + 1));
                }
            } else if (type == 4) {
                Map<String, Object> channel = data.channelById.get(str(entry, "vid"));
                if (channel != null) {
                    item = new LinkedHashMap<String, Object>();
                    item.put("id", integer(channel, "num", 0));
                    item.put("vid", str(channel, "channelId"));
                    item.put("title", str(channel, "title"));
                    item.put("imgUrl", links.image(r, Images.CHANNEL_BASE + integer(channel, "num", 0)));
                }
            }
            if (item != null) {
                item.put("type", type);
                items.add(item);
            }
        }
        return items;
    }

    private Map<String, Object> episodeItem(Request r, BackendData.Episode e) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        int vid = integer(e.video, "id", 0);
        item.put("type", 1);
        item.put("id", e.id);
        item.put("vid", vid);
        item.put("cid", integer(e.collection, "id", 0));
        item.put("eid", e.id);
        item.put("number", e.number);
        item.put("title", e.title);
        item.put("desc", e.desc);
        item.put("imgUrl", links.image(r, vid));
        item.put("videoTitle", str(e.video, "title"));
        item.put("collectionTitle", str(e.collection, "title"));
        return item;
    }

    /**
     * A topic's entries in "list"; for a play-list topic (type 1) the play-list itself, whose
     * "list" holds its sets (the app loads these topics as a WebVideoPlayList).
     */
    private Reply topicVideo(Request r) {
        Map<String, Object> topic = data.topicById.get(r.intParam("topic", 0));
        if (topic == null)
            return Reply.json(new LinkedHashMap<String, Object>());
        Map<String, Object> playlist = data.playlistById.get(integer(topic, "playlist", 0));
        if (playlist != null) {
            Map<String, Object> answer = playList(r, playlist);
            answer.put("topicId", integer(topic, "id", 0));
            return Reply.json(answer);
        }
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("topicId", integer(topic, "id", 0));
        answer.put("title", str(topic, "title"));
        List<Object> items = topicItems(r, topic);
        answer.put("total", items.size());
        answer.put("list", items);
        return Reply.json(answer);
    }

    /**
     * A play-list as WebVideoPlayList reads it: its fields ("tags" and "author" as text joined by
     * "/", "tabTags" the tags of its sets) and its sets in "list", each with its episodes ("items").
     */
    private Map<String, Object> playList(Request r, Map<String, Object> playlist) {
        int id = integer(playlist, "id", 0);
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        p.put("id", id);
        p.put("title", str(playlist, "title"));
        p.put("author", str(playlist, "author"));
        p.put("desc", str(playlist, "desc"));
        p.put("thumbnail", links.image(r, id * 10 + 1));
        p.put("tags", String.join("/", strings(playlist.get("tags"))));
        List<String> tabTags = new ArrayList<String>();
        List<Object> sets = new ArrayList<Object>();
        for (Map<String, Object> part : maps(playlist.get("lists"))) {
            Map<String, Object> set = new LinkedHashMap<String, Object>();
            int partId = integer(part, "id", 0);
            set.put("id", partId);
            set.put("title", str(part, "title"));
            set.put("desc", str(part, "desc"));
            set.put("icon", links.image(r, partId * 10 + 1));
            List<String> tags = strings(part.get("tags"));
            set.put("tags", tags);
            for (String tag : tags) {
                if (!tabTags.contains(tag))
                    tabTags.add(tag);
            }
            List<Object> items = new ArrayList<Object>();
            for (Map<String, Object> entry : maps(part.get("items"))) {
                BackendData.Episode e = data.findEpisode(integer(entry, "vid", 0), 0, integer(entry, "number", 1));
                if (e != null)
                    items.add(episodeItem(r, e));
            }
            set.put("items", items);
            sets.add(set);
        }
        p.put("tabTags", tabTags);
        p.put("list", sets);
        return p;
    }

    /** The play-lists named in "ids", in that order. */
    private Reply tvPlayList(Request r) {
        List<Object> lists = new ArrayList<Object>();
        for (String id : r.param("ids").split(",")) {
            Map<String, Object> playlist = data.playlistById.get(BackendData.toInt(id, 0));
            if (playlist != null)
                lists.add(playList(r, playlist));
        }
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("total", lists.size());
        answer.put("list", lists);
        return Reply.json(answer);
    }

    // ---- comments ---------------------------------------------------------------------------

    /** The comments kept for a video (sourceType=1) or a channel (sourceType=0) under its id. */
    private Reply danmaku(Request r) {
        String id = r.param("id");
        int sourceType = r.intParam("sourceType", 1);
        boolean known = sourceType == 0 ? data.channelById.containsKey(id) : data.videoById.containsKey(BackendData.toInt(id, 0));
        List<Object> list = new ArrayList<Object>();
        if (known) {
            for (String text : strings(data.section("danmaku").get(id))) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("content", text);
                list.add(m);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("id", id);
        answer.put("sourceType", sourceType);
        answer.put("datetime", r.param("datetime"));
        answer.put("total", list.size());
        answer.put("list", list);
        return Reply.json(answer);
    }

    // ---- live -------------------------------------------------------------------------------

    private Map<String, Object> liveSource(Map<String, Object> s) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("liveSourceId", str(s, "id"));
        m.put("title", str(s, "title"));
        m.put("url", str(s, "url"));
        m.put("priority", integer(s, "priority", 0));
        return m;
    }

    Map<String, Object> liveChannel(Map<String, Object> channel, boolean withSources) {
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        c.put("channelId", str(channel, "channelId"));
        c.put("title", str(channel, "title"));
        c.put("num", integer(channel, "num", 0));
        StringBuilder categories = new StringBuilder();
        for (int id : ints(channel.get("category"))) {
            if (categories.length() > 0)
                categories.append(',');
            categories.append(id);
        }
        c.put("category", categories.toString());
        if (withSources) {
            List<Object> sources = new ArrayList<Object>();
            for (Map<String, Object> s : maps(channel.get("sources")))
                sources.add(liveSource(s));
            c.put("list", sources);
        }
        return c;
    }

    /**
     * The channel list with its categories; empty when the client's "time" is the data's time.
     * videolive carries each channel's sources, videolive-light leaves them to videolive-source.
     */
    private Reply videoLive(Request r, boolean withSources) {
        if (data.time().equals(r.param("time")))
            return Reply.empty();
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("time", data.time());
        List<Object> categories = new ArrayList<Object>();
        for (Map<String, Object> c : maps(data.root.get("liveCategories"))) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("categoryId", integer(c, "id", 0));
            m.put("title", str(c, "title"));
            categories.add(m);
        }
        answer.put("categorys", categories);
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> channel : data.channels)
            list.add(liveChannel(channel, withSources));
        answer.put("list", list);
        return Reply.json(answer);
    }

    private Reply videoLiveSource(Request r) {
        String id = r.param("channel");
        Map<String, Object> channel = data.channelById.get(id);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("channelId", id);
        List<Object> sources = new ArrayList<Object>();
        if (channel != null) {
            for (Map<String, Object> s : maps(channel.get("sources")))
                sources.add(liveSource(s));
        }
        answer.put("list", sources);
        return Reply.json(answer);
    }

    /**
     * The stream the P2P plug-in hands back for "pa://<channel>": a live HLS play-list of one
     * segment; 404 when no channel has a source with that address.
     */
    Reply p2pStream(String channel) {
        for (Map<String, Object> c : data.channels) {
            for (Map<String, Object> s : maps(c.get("sources"))) {
                if (("pa://" + channel).equals(str(s, "url"))) {
                    String m3u8 = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:1\n#EXTINF:10,\n" + channel + "-1.ts\n";
                    return new Reply(200, "application/vnd.apple.mpegurl", m3u8.getBytes(java.nio.charset.StandardCharsets.UTF_8));
                }
            }
        }
        return Reply.notFound("/p2p/" + channel + ".m3u8");
    }

    /** The channel's guide for today and tomorrow from its schedule; startTime in ms (local time). */
    private Reply epg(Request r) {
        String id = r.param("channel");
        Map<String, Object> channel = data.channelById.get(id);
        List<Object> answer = new ArrayList<Object>();
        if (channel != null) {
            List<Object> programs = new ArrayList<Object>();
            Calendar day = Calendar.getInstance();
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            for (int d = 0; d < 2; d++) {
                for (Object slot : list(data.section("schedules").get(str(channel, "schedule")))) {
                    List<String> s = strings(slot);
                    if (s.size() < 2 || s.get(0).indexOf(':') < 0)
                        continue;
                    String[] hm = s.get(0).split(":");
                    Calendar start = (Calendar) day.clone();
                    start.set(Calendar.HOUR_OF_DAY, BackendData.toInt(hm[0], 0));
                    start.set(Calendar.MINUTE, BackendData.toInt(hm[1], 0));
                    Map<String, Object> p = new LinkedHashMap<String, Object>();
                    p.put("programName", s.get(1));
                    p.put("startTime", start.getTimeInMillis());
                    programs.add(p);
                }
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            Map<String, Object> c = new LinkedHashMap<String, Object>();
            c.put("channelId", id);
            c.put("title", str(channel, "title"));
            c.put("programs", programs);
            answer.add(c);
        }
        return Reply.json(answer);
    }
}
