// Stand-in for the downloaded data plug-in (com.belnovio.dataplugin.DataPluginDelegate, asset
// DataPlugin.jar): a plain stand-in, not the real plug-in. It answers the app's questions from the
// settings file dataplugin.json packed beside it, null where that file has nothing, and records each
// call of run and callMethod (getCalls) so a run can read what the app reported.
//
// Settings keys (each optional):
//   app_entry        (10001) the app offered on the apps tile: object with title, packageName,
//                    version, downloadUrl, imageUrl, info, intentData (as AppItem reads them)
//   video_path_sites (10002) hosts whose page URLs are handed on as the video's own URL
//   video_app        (10003) the video app to download: object, keys as app_entry
//   boot_prompt      (10005) whether the boot start-up prompt may be shown
//   playlist_topics  (10006) ids of the topics that are VOD play lists
//   error_log_url    (10008) where error logs go instead of the built-in address
//   related_tracking (10009) whether moving to a related video is recorded
//   ipinfo           ("ipinfo") the IP lookup: object with ip, country, province, city, isp
package com.belnovio.dataplugin;

import android.net.Uri;

import com.belnovio.android.plugin.IDataPlugin;
import com.belnovio.android.util.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataPluginDelegate implements IDataPlugin {
    private static final String LOG_TAG = "DataPluginDelegate";
    private static final String SETTINGS_FILE = "dataplugin.json";
    private static final int VERSION = 201510150;

    private JSONObject settings = new JSONObject();
    /** Each call as {name, arguments}: {method, params} for callMethod, {"run", {action, params}} for run. */
    private final List<Object[]> calls = new ArrayList<Object[]>();

    public DataPluginDelegate() {
    }

    @Override
    public int getVersion() {
        return VERSION;
    }

    @Override
    public synchronized void init() {
        settings = readSettings();
    }

    @Override
    public synchronized void destory() {
        settings = new JSONObject();
    }

    @Override
    public void run(int action, Map<String, Object> params) {
        record("run", new Object[]{Integer.valueOf(action), params});
    }

    @Override
    public synchronized Object getData(int action, Map<String, Object> params) {
        switch (action) {
            case 10001:
                return objectText("app_entry");
            case 10002:
                return isVideoPathSite(params == null ? null : params.get("pageUrl"));
            case 10003:
                return objectText("video_app");
            case 10005:
                return flag("boot_prompt");
            case 10006:
                return isPlaylistTopic(params == null ? null : params.get("id"));
            case 10008:
                return settings.has("error_log_url") ? settings.optString("error_log_url") : null;
            case 10009:
                return flag("related_tracking");
            default:
                return null;
        }
    }

    @Override
    public Object callMethod(String method, Object[] params) {
        record(method, params == null ? null : params.clone());
        if ("ipinfo".equals(method)) {
            synchronized (this) {
                JSONObject ipInfo = settings.optJSONObject("ipinfo");
                if (ipInfo == null)
                    return null;
                try {
                    return new JSONObject(ipInfo.toString());
                } catch (JSONException e) {
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public boolean hasMethod(String method) {
        return "apptracker".equals(method) || "sessionTracker".equals(method) || "ipinfo".equals(method);
    }

    /** The calls recorded so far, oldest first. */
    public List<Object[]> getCalls() {
        synchronized (calls) {
            return new ArrayList<Object[]>(calls);
        }
    }

    private void record(String name, Object[] args) {
        Utility.LogD(LOG_TAG, name + " " + describe(args));
        synchronized (calls) {
            calls.add(new Object[]{name, args});
        }
    }

    private static String describe(Object[] args) {
        if (args == null)
            return "null";
        StringBuilder text = new StringBuilder("[");
        for (int i = 0; i < args.length; i++) {
            if (i > 0)
                text.append(", ");
            text.append(args[i]);
        }
        return text.append(']').toString();
    }

    private JSONObject readSettings() {
        InputStream in = DataPluginDelegate.class.getResourceAsStream(SETTINGS_FILE);
        if (in == null) {
            Utility.LogE(LOG_TAG, "no " + SETTINGS_FILE);
            return new JSONObject();
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) > 0)
                out.write(buffer, 0, count);
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException e) {
            Utility.LogE(LOG_TAG, "can't read " + SETTINGS_FILE + ": " + e.getMessage());
        } catch (JSONException e) {
            Utility.LogE(LOG_TAG, "bad " + SETTINGS_FILE + ": " + e.getMessage());
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        return new JSONObject();
    }

    /** The object under key as JSON text (AppItem reads it), or null. */
    private String objectText(String key) {
        JSONObject value = settings.optJSONObject(key);
        return value == null ? null : value.toString();
    }

    private Boolean flag(String key) {
        return settings.has(key) ? Boolean.valueOf(settings.optBoolean(key)) : null;
    }

    /** Whether the page's host is one of video_path_sites or below one; null without the list or a page URL. */
    private Boolean isVideoPathSite(Object pageUrl) {
        JSONArray sites = settings.optJSONArray("video_path_sites");
        if (sites == null || pageUrl == null)
            return null;
        String host = Uri.parse(pageUrl.toString()).getHost();
        if (host == null)
            return Boolean.FALSE;
        host = host.toLowerCase();
        for (int i = 0; i < sites.length(); i++) {
            String site = sites.optString(i).toLowerCase();
            if (site.length() > 0 && (host.equals(site) || host.endsWith("." + site)))
                return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /** Whether the topic id is one of playlist_topics; null without the list or an id. */
    private Boolean isPlaylistTopic(Object id) {
        JSONArray topics = settings.optJSONArray("playlist_topics");
        if (topics == null || id == null)
            return null;
        int topicId = Utility.parseInt(id.toString());
        for (int i = 0; i < topics.length(); i++) {
            if (topics.optInt(i, -1) == topicId)
                return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
}
