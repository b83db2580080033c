/*
 * Restores user data from a server backup response. RequestComplete parses the body, checks each
 * record group with checkRecords, deletes the local favorite, history, video, playlist and
 * exercise tables, and refills them from the backup. Along the way it collects the ids of favored
 * or watched videos and playlists, then fetches their metadata from the server and inserts it.
 * ShowMessageTask shows the outcome, and on success observers of favorites and play positions are
 * notified. A request error shows RestoreFailedTask instead.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.net.util.JsonParser;
import com.belnovio.android.net.util.WebDataType;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.library.WebVideoDatabase;
import com.jalronor.android.model.MyFavorite;
import com.jalronor.android.model.VideoDataType;
import com.jalronor.android.model.VodPlayListHistory;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoList;
import com.jalronor.android.model.WebVideoPlayList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class RestoreBackupCallback implements AsyncRequest {
    final MRBaseActivity activity;

    RestoreBackupCallback(MRBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Dry run over the backup that throws on the first malformed record, so RequestComplete stops
     * before any table is cleared. Favorites and playlist favorites must carry their id key,
     * history entries must construct into their model objects, and sports entries must be JSON
     * objects. Each group may be absent.
     */
    private static void checkRecords(JSONObject jo) throws Exception {
        if (jo.has("fav")) {
            JSONArray fav = jo.getJSONArray("fav");
            for (int i = 0; i < fav.length(); i++) {
                // The value is read only for its exception, because JSONObject.get throws when the
                // key is absent.
                fav.getJSONObject(i).get(UserDataSync.getIdKey(VideoDataType.WebVideo));
            }
        }
        if (jo.has("fav_pl")) {
            JSONArray fav_playlist = jo.getJSONArray("fav_pl");
            for (int i = 0; i < fav_playlist.length(); i++) {
                fav_playlist.getJSONObject(i).get(UserDataSync.getIdKey(VideoDataType.VodPlayList));
            }
        }
        if (jo.has("history")) {
            JSONArray history = jo.getJSONArray("history");
            for (int i = 0; i < history.length(); i++) {
                // Only a thrown exception matters here; the built object is discarded.
                new WebPlayHistory(history.getJSONObject(i));
            }
        }
        if (jo.has("history_pl")) {
            JSONArray history_playlist = jo.getJSONArray("history_pl");
            for (int i = 0; i < history_playlist.length(); i++) {
                new VodPlayListHistory(history_playlist.getJSONObject(i));
            }
        }
        if (jo.has("sports")) {
            JSONArray sports = jo.getJSONArray("sports");
            for (int i = 0; i < sports.length(); i++) {
                // Only checks that each entry is a JSON object; a missing field inside an entry is
                // handled later, entry by entry.
                sports.getJSONObject(i);
            }
        }
    }

    public final void RequestComplete(Object requestHandle, Object result) {
        // Stays 0 unless every step through the playlist refill finishes; any exception on the way
        // leaves it at 0, and the failure tip is shown.
        int succeeded = 0;
        try {
            if (result != null) {
                Object json;
                // Needs a String body that parses to a JSON object with a result key; otherwise
                // nothing is touched and failure is reported.
                if ((result instanceof String) && (json = JsonParser.parseJSONObject((String) result)) != null && (json instanceof JSONObject) && ((JSONObject) json).has("result")) {
                    // If "result" is not an object or a record cannot be read, this throws
                    // before anything is deleted and failure is reported.
                    JSONObject jo = ((JSONObject) json).getJSONObject("result");
                    checkRecords(jo);
                    // If the database cannot be opened, no table is cleared and succeeded stays 0.
                    WebVideoDatabase db = WebVideoDatabase.open("webvideo.db");
                    if (db != null) {
                        // Local user data is replaced by the server copy
                        db.execSQL("delete from VodPlayListFavorite");
                        db.execSQL("delete from MyFavorite");
                        db.execSQL("delete from WebPlayHistory");
                        db.execSQL("delete from VodPlayListHistory");
                        db.execSQL("delete from WebVideo");
                        db.execSQL("delete from VodPlayList");
                        db.execSQL("delete from LightExerciseHistory");
                        // Closed before the refill; the sports loop below opens its own connection
                        // for each entry.
                        db.close();
                        // Ids that need metadata, kept without duplicates: a video in both
                        // favorites and history is added once, so fav [12] with history [12, 30]
                        // gives [12, 30].
                        ArrayList webVideoList = new ArrayList();
                        ArrayList vodPlayList = new ArrayList();
                        if (jo.has("fav")) {
                            JSONArray fav = jo.getJSONArray("fav");
                            for (int i = 0; i < fav.length(); i++) {
                                // Ids that parse to zero or below are skipped for both the id list
                                // and the favorite insert.
                                int videoId = Utility.parseInt(fav.getJSONObject(i).get(UserDataSync.getIdKey(VideoDataType.WebVideo)));
                                if (videoId > 0) {
                                    if (!webVideoList.contains(Integer.valueOf(videoId))) {
                                        webVideoList.add(Integer.valueOf(videoId));
                                    }
                                    // Each favorite is stamped with the current time, not a time
                                    // from the backup.
                                    MyFavorite.insertFavorite(videoId, System.currentTimeMillis(), VideoDataType.WebVideo, false);
                                }
                            }
                        }
                        if (jo.has("fav_pl")) {
                            JSONArray fav_playlist = jo.getJSONArray("fav_pl");
                            for (int i = 0; i < fav_playlist.length(); i++) {
                                int playListId = Utility.parseInt(fav_playlist.getJSONObject(i).get(UserDataSync.getIdKey(VideoDataType.VodPlayList)));
                                if (playListId > 0) {
                                    if (!vodPlayList.contains(Integer.valueOf(playListId))) {
                                        vodPlayList.add(Integer.valueOf(playListId));
                                    }
                                    MyFavorite.insertFavorite(playListId, System.currentTimeMillis(), VideoDataType.VodPlayList, false);
                                }
                            }
                        }
                        if (jo.has("history")) {
                            JSONArray history = jo.getJSONArray("history");
                            for (int i = 0; i < history.length(); i++) {
                                WebPlayHistory webPlayHistory = new WebPlayHistory(history.getJSONObject(i));
                                // Entries whose videoId is not positive are dropped; the rest are
                                // reinserted with their stored position, duration, season and
                                // episode fields.
                                if (webPlayHistory.videoId > 0) {
                                    if (!webVideoList.contains(Integer.valueOf(webPlayHistory.videoId))) {
                                        webVideoList.add(Integer.valueOf(webPlayHistory.videoId));
                                    }
                                    WebPlayHistory.insertHistory(webPlayHistory.videoId, webPlayHistory.url, webPlayHistory.position, webPlayHistory.duration, webPlayHistory.season, webPlayHistory.episode, webPlayHistory.episodeId, webPlayHistory.episodeTitle, webPlayHistory.episodeDesc, false);
                                }
                            }
                        }
                        if (jo.has("history_pl")) {
                            JSONArray history_playlist = jo.getJSONArray("history_pl");
                            for (int i = 0; i < history_playlist.length(); i++) {
                                VodPlayListHistory vodPlayListHistory = new VodPlayListHistory(history_playlist.getJSONObject(i));
                                // Playlist history adds to the same id list as playlist favorites,
                                // so one playlist fetch covers both.
                                if (vodPlayListHistory.id > 0) {
                                    if (!vodPlayList.contains(Integer.valueOf(vodPlayListHistory.id))) {
                                        vodPlayList.add(Integer.valueOf(vodPlayListHistory.id));
                                    }
                                    VodPlayListHistory.insertHistory(vodPlayListHistory.id, vodPlayListHistory.itemId, vodPlayListHistory.episodeId, vodPlayListHistory.position, vodPlayListHistory.duration, false);
                                }
                            }
                        }
                        if (jo.has("sports")) {
                            JSONArray sports = jo.getJSONArray("sports");
                            for (int i = 0; i < sports.length(); i++) {
                                JSONObject sport = sports.getJSONObject(i);
                                // Each sports entry opens and closes its own connection, and a
                                // failure inside an entry is swallowed, so a bad entry is skipped
                                // without failing the restore.
                                if (sport != null) {
                                    WebVideoDatabase sportsDb = WebVideoDatabase.open("webvideo.db");
                                    if (sportsDb != null) {
                                        try {
                                            String title = sport.getString("LightExerciseTitle");
                                            // Single quotes are doubled because the values are
                                            // placed inside quoted SQL literals; a title that the
                                            // helper reports as empty is stored as an empty
                                            // literal.
                                            if (!Utility.stringIsEmpty(title)) {
                                                title = title.replace("'", "''");
                                            } else {
                                                title = "";
                                            }
                                            // Formatted with Locale.US, so the %f calorie value
                                            // uses a dot as decimal separator whatever the device
                                            // locale is; the numeric fields go through
                                            // Utility.parseInt or parseFloat.
                                            sportsDb.execSQL(String.format(Locale.US, "insert into LightExerciseHistory(LightExerciseId, LightExerciseTitle, Trace, Duration, Times, Calorie, PlayTime) values (%1$d, '%2$s', '%3$s', %4$d, %5$d, %6$f, %7$d)", new Object[]{Integer.valueOf(Utility.parseInt(sport.get("LightExerciseId"))), title, sport.getString("Trace").replace("'", "''"), Integer.valueOf(Utility.parseInt(sport.get("Duration"))), Integer.valueOf(Utility.parseInt(sport.get("Times"))), Float.valueOf(Utility.parseFloat(sport.get("Calorie").toString())), Integer.valueOf(Utility.parseInt(sport.get("PlayTime")))}));
                                            // Set only after a sports row is inserted without an
                                            // exception.
                                            AppStartupHelper.enabled = true;
                                        } catch (Exception e) {
                                        }
                                        // Closed whether or not the insert succeeded, since the
                                        // catch above swallows the error.
                                        sportsDb.close();
                                    }
                                }
                            }
                        }
                        // Metadata for all collected ids is fetched in one synchronous request,
                        // and each returned video is inserted. An unexpected response type or an
                        // empty list inserts nothing but does not fail the restore.
                        if (webVideoList.size() > 0) {
                            Object webVideos = WebDataApi.parseResponse(HttpRequest.httpRequestString(AppConfig.getVideoIdsUrl((Integer[]) webVideoList.toArray(new Integer[0]))), WebDataType.WEBVIDEO);
                            if (!(webVideos == null || !(webVideos instanceof WebVideoList) || ((WebVideoList) webVideos).videos == null || ((WebVideoList) webVideos).videos.size() <= 0)) {
                                Iterator it = ((WebVideoList) webVideos).videos.iterator();
                                while (it.hasNext()) {
                                    WebVideo webVideo = (WebVideo) it.next();
                                    if (webVideo != null) {
                                        WebVideo.insert(webVideo);
                                    }
                                }
                            }
                        }
                        if (vodPlayList.size() > 0) {
                            // Playlists are fetched the same way; a null or empty parse result
                            // inserts nothing and still counts as success, and only an exception
                            // clears it.
                            ArrayList playlist = WebVideoPlayList.parseWebVideoPlayList(HttpRequest.httpRequestString(AppConfig.getTvPlayListUrl((Integer[]) vodPlayList.toArray(new Integer[0]))));
                            if (!(playlist == null || playlist.size() <= 0)) {
                                Iterator it2 = playlist.iterator();
                                while (it2.hasNext()) {
                                    WebVideoPlayList.insert((WebVideoPlayList) it2.next());
                                }
                            }
                        }
                        // Set only when every step from the deletes through the playlist fetch
                        // finished without an exception reaching the outer catch.
                        succeeded = 1;
                    }
                }
            }
        } catch (Exception e2) {
        }
        int tipResId;
        if (succeeded != 0) {
            tipResId = R.string.restore_top_trip;
        } else {
            tipResId = R.string.restore_bottom_fail;
        }
        // Loading is dismissed and the tip posted only when there is an activity; the
        // notifications below go out on success either way.
        if (this.activity != null) {
            this.activity.dismissLoadingDelayed();
            Utility.runInUIThread(new ShowMessageTask(this, tipResId));
        }
        if (succeeded != 0) {
            // Both notifications go out only on success, after the tip is posted, and carry no
            // payload.
            ObserverManager.getInstance().notify("notify_myfavorite_changed", null, null);
            ObserverManager.getInstance().notify("notify_webvideoplayposition_changed", null, null);
        }
    }

    /**
     * A request error skips parsing and leaves the local tables as they are; it only dismisses
     * loading and shows the failure toast.
     */
    public final void RequestError(Object request, int code, String msg) {
        if (this.activity != null) {
            this.activity.dismissLoadingDelayed();
            Utility.runInUIThread(new RestoreFailedTask(this));
        }
    }
}
