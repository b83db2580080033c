/*
 * Reads every light-exercise history row from webvideo.db, newest first. It adds the counts,
 * times, calories and durations onto the view's totals and groups durations by local calendar day.
 * The per-day map and the raw rows then go to postHistoryData. Nothing is posted when the database
 * cannot be opened.
 */
package com.jalronor.android.view;

import com.belnovio.android.util.Utility;
import com.jalronor.android.library.WebVideoDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

final class HistoryLoadTask implements Runnable {
    final LightExerciseHistoryView view;

    HistoryLoadTask(LightExerciseHistoryView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        WebVideoDatabase database = WebVideoDatabase.open("webvideo.db");
        if (null != database) {
            ArrayList allList = database.query("select * from LightExerciseHistory order by PlayTime desc");
            // The database is closed right after the query, because the rows are already in
            // memory.
            database.close();
            HashMap map;
            // Keys are midnight epoch milliseconds stored as Long; values are the summed durations
            // for that day.
            map = new HashMap();
            if (null != allList) {
                view.recordCount = allList.size();
                java.util.Iterator iterator = allList.iterator();
                while (iterator.hasNext()) {
                    java.util.HashMap history = (java.util.HashMap) iterator.next();
                    // Totals are added onto the view's existing values and are not reset here.
                    view.totalTimes += Utility.parseInt(history.get("Times"));
                    view.totalCalorie += Utility.parseFloat(history.get("Calorie"));
                    int duration = Utility.parseInt(history.get("Duration"));
                    view.totalDuration += duration;
                    int playTime = Utility.parseInt(history.get("PlayTime"));
                    // PlayTime is in seconds, so it is scaled to milliseconds.
                    Date date = new Date(1000L * (long) playTime);
                    // total duration per day
                    long time = new Date(date.getYear(), date.getMonth(), date.getDate()).getTime();
                    // Two rows on the same day with durations 600 and 900 leave 1500 under that
                    // day's key.
                    if (!map.containsKey(time)) {
                        map.put(time, duration);
                    } else {
                        int oldV = (Integer) map.get(time);
                        int nv = oldV + duration;
                        map.put(time, nv);
                    }
                }
            }
            // This is posted even when there are no rows, with an empty map and possibly a null
            // list.
            view.postHistoryData(map, allList);
        }
    }
}
