/*
 * Runnable that records one light-exercise session. It reports an event, inserts a row built from
 * the parameter map into the LightExerciseHistory table of webvideo.db, then posts the same map as
 * JSON to the sports user-data URL. The insert and the upload sit in separate try blocks, so a
 * failure in one is reported through CacheCleaner without stopping the other. Nothing happens when
 * the map is null or the database cannot be opened.
 */
package com.jalronor.android.model;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.CacheCleaner;
import com.belnovio.android.util.JsonUtils;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.library.WebVideoDatabase;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

final class LightExerciseHistorySaver implements Runnable
{
    final Map params;
    LightExerciseHistorySaver(final Map params)
    {
        this.params = params;
    }
    
    @Override
    public final void run() {
        if (this.params != null) {
            if (Utility.getCurrentContext() != null) {
                CacheCleaner.reportEvent(Utility.getCurrentContext(), "InsertLightExerciseHistory");
            }
            final WebVideoDatabase database = WebVideoDatabase.open("webvideo.db");
            if (database != null) {
                try {
                    String name = (String)this.params.get("LightExerciseTitle");
                    if (!Utility.stringIsEmpty(name)) {
                        // Single quotes are doubled so the title stays inside its quoted SQL
                        // literal; a missing or empty title is stored as an empty string.
                        name = name.replace("'", "''");
                    }
                    else {
                        name = "";
                    }
                    // These are unboxing casts: a missing key throws NullPointerException and a
                    // value of another type throws ClassCastException, both caught below, so no
                    // row is inserted.
                    final int id = (int)this.params.get("LightExerciseId");
                    String trace = (String)this.params.get("Trace");
                    if (trace != null) {
                        trace = trace.replace("'", "''");
                    }
                    else {
                        trace = "";
                    }
                    final int duration = (int)this.params.get("Duration");
                    final int times = (int)this.params.get("Times");
                    final float calorie = (float)this.params.get("Calorie");
                    final int playTime = (int)this.params.get("PlayTime");
                    final String sql = String.format(Locale.US, "insert into LightExerciseHistory(LightExerciseId, LightExerciseTitle, Trace, Duration, Times, Calorie, PlayTime) values (%1$d, '%2$s', '%3$s', %4$d, %5$d, %6$f, %7$d)", id, name, trace, duration, times, calorie, playTime);
                    database.execSQL(sql);
                    // Set only after execSQL returns without throwing.
                    AppStartupHelper.enabled = true;
                }
                catch (Exception ex) {
                    CacheCleaner.reportError(Utility.getContext(), ex);
                }
                // Closed after the insert attempt, whether it succeeded or not.
                database.close();
                try {
                    final JSONObject obj = JsonUtils.mapToJsonObject(this.params);
                    Utility.LogD("Debug", obj.toString());
                    HttpRequest.syncPost(AppConfig.getUserDataPostUrl(UserDataType.Sports), obj.toString().getBytes());
                }
                catch (Throwable e) {
                    CacheCleaner.reportError(Utility.getContext(), e);
                }
            }
        }
    }
}
