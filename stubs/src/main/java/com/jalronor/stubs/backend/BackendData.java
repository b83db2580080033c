// Stand-in for the app's backend (a plain stand-in, not the real service): the content the
// stand-in serves, read once from its data file (backend/data.json on the class path, or the file
// named by -Dbackend.data). Episodes and their play sources are derived here from each
// collection's episode count and the video's sites; stubs/README.md describes the file.
package com.jalronor.stubs.backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BackendData {
    /** One episode of a collection, with the sources it can be played from. */
    static final class Episode {
        int id;
        int number;
        String title;
        String desc;
        Map<String, Object> video;
        Map<String, Object> collection;
        final List<Media> media = new ArrayList<Media>();
    }

    /** One play source of an episode on one site. */
    static final class Media {
        int id;
        Episode episode;
        Map<String, Object> site;
    }

    final Map<String, Object> root;
    final List<Map<String, Object>> categories;
    final List<Map<String, Object>> videos;
    final List<Map<String, Object>> stars;
    final List<Map<String, Object>> topics;
    final List<Map<String, Object>> playlists;
    final List<Map<String, Object>> channels;
    final List<Map<String, Object>> sites;
    final Map<Integer, Map<String, Object>> videoById = new LinkedHashMap<Integer, Map<String, Object>>();
    final Map<Integer, Map<String, Object>> starById = new LinkedHashMap<Integer, Map<String, Object>>();
    final Map<Integer, Map<String, Object>> topicById = new LinkedHashMap<Integer, Map<String, Object>>();
    final Map<Integer, Map<String, Object>> playlistById = new LinkedHashMap<Integer, Map<String, Object>>();
    final Map<String, Map<String, Object>> channelById = new LinkedHashMap<String, Map<String, Object>>();
    final Map<Integer, Map<String, Object>> collectionById = new LinkedHashMap<Integer, Map<String, Object>>();
    final Map<Integer, Map<String, Object>> videoOfCollection = new LinkedHashMap<Integer, Map<String, Object>>();
    final Map<Integer, List<Episode>> episodesOfCollection = new LinkedHashMap<Integer, List<Episode>>();
    final Map<Integer, Episode> episodeById = new LinkedHashMap<Integer, Episode>();
    final Map<Integer, Media> mediaById = new LinkedHashMap<Integer, Media>();

    private BackendData(Map<String, Object> root) {
        this.root = root;
        categories = maps(root.get("categories"));
        videos = maps(root.get("videos"));
        stars = maps(root.get("stars"));
        topics = maps(root.get("topics"));
        playlists = maps(root.get("playlists"));
        channels = maps(root.get("channels"));
        sites = maps(root.get("sites"));
        for (Map<String, Object> star : stars)
            starById.put(integer(star, "id", 0), star);
        for (Map<String, Object> topic : topics)
            topicById.put(integer(topic, "id", 0), topic);
        for (Map<String, Object> playlist : playlists)
            playlistById.put(integer(playlist, "id", 0), playlist);
        for (Map<String, Object> channel : channels)
            channelById.put(str(channel, "channelId"), channel);
        for (Map<String, Object> video : videos) {
            videoById.put(integer(video, "id", 0), video);
            for (Map<String, Object> collection : maps(video.get("collections")))
                addCollection(video, collection);
        }
    }

    /** Episode ids are the collection id times 100 plus the number; media ids the episode id times 10 plus the site's place (1-based) in the video's sites. */
    private void addCollection(Map<String, Object> video, Map<String, Object> collection) {
        int collectionId = integer(collection, "id", 0);
        collectionById.put(collectionId, collection);
        videoOfCollection.put(collectionId, video);
        List<Object> titles = list(collection.get("titles"));
        int count = integer(collection, "episodes", 0);
        boolean single = integer(collection, "type", 0) == 0;
        List<Episode> episodes = new ArrayList<Episode>();
        for (int n = 1; n <= count; n++) {
            Episode episode = new Episode();
            episode.id = collectionId * 100 + n;
            episode.number = n;
            episode.video = video;
            episode.collection = collection;
            if (n <= titles.size())
                episode.title = String.valueOf(titles.get(n - 1));
            else if (single)
                episode.title = str(video, "title");
            else
                episode.title = "第" + n + "集";
            episode.desc = single ? str(video, "intro") : str(video, "title") + " " + episode.title + "：" + str(video, "intro");
            List<Object> siteIndexes = list(video.get("sites"));
            for (int s = 0; s < siteIndexes.size(); s++) {
                int siteIndex = toInt(siteIndexes.get(s), -1);
                if (siteIndex < 0 || siteIndex >= sites.size())
                    continue;
                Media media = new Media();
                media.id = episode.id * 10 + s + 1;
                media.episode = episode;
                media.site = sites.get(siteIndex);
                episode.media.add(media);
                mediaById.put(media.id, media);
            }
            episodes.add(episode);
            episodeById.put(episode.id, episode);
        }
        episodesOfCollection.put(collectionId, episodes);
    }

    /** Reads the file named by -Dbackend.data, else backend/data.json from the class path. */
    static BackendData load() throws IOException {
        String path = System.getProperty("backend.data");
        byte[] bytes;
        if (path != null && path.length() > 0) {
            bytes = readAll(new FileInputStream(new File(path)));
        } else {
            InputStream in = BackendData.class.getResourceAsStream("/backend/data.json");
            if (in == null)
                throw new IOException("backend/data.json is not on the class path");
            bytes = readAll(in);
        }
        Object root = Json.parse(new String(bytes, StandardCharsets.UTF_8));
        if (!(root instanceof Map))
            throw new IOException("the data file does not hold a JSON object");
        return new BackendData(asMap(root));
    }

    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** The data's version: the home index time and the live list time. */
    String time() {
        return str(root, "time");
    }

    Map<String, Object> section(String key) {
        Object value = root.get(key);
        return value instanceof Map ? asMap(value) : new LinkedHashMap<String, Object>();
    }

    List<Episode> episodes(int collectionId) {
        List<Episode> list = episodesOfCollection.get(collectionId);
        return list != null ? list : Collections.<Episode>emptyList();
    }

    /** The episode of a video with this number, in the given collection or else the first that has it. */
    Episode findEpisode(int videoId, int collectionId, int number) {
        Map<String, Object> video = videoById.get(videoId);
        if (collectionId > 0) {
            for (Episode e : episodes(collectionId)) {
                if (e.number == number)
                    return e;
            }
            return null;
        }
        if (video == null)
            return null;
        for (Map<String, Object> collection : maps(video.get("collections"))) {
            for (Episode e : episodes(integer(collection, "id", 0))) {
                if (e.number == number)
                    return e;
            }
        }
        return null;
    }

    // Small readers for the loosely typed data.

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object value) {
        return (Map<String, Object>) value;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object value) {
        return value instanceof List ? (List<Object>) value : Collections.emptyList();
    }

    static List<Map<String, Object>> maps(Object value) {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (Object item : list(value)) {
            if (item instanceof Map)
                result.add(asMap(item));
        }
        return result;
    }

    static String str(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    static int integer(Map<String, Object> map, String key, int fallback) {
        return toInt(map == null ? null : map.get(key), fallback);
    }

    static int toInt(Object value, int fallback) {
        if (value instanceof Number)
            return ((Number) value).intValue();
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
        return fallback;
    }

    static List<Integer> ints(Object value) {
        List<Integer> result = new ArrayList<Integer>();
        for (Object item : list(value))
            result.add(toInt(item, 0));
        return result;
    }

    static List<String> strings(Object value) {
        List<String> result = new ArrayList<String>();
        for (Object item : list(value))
            result.add(String.valueOf(item));
        return result;
    }
}
