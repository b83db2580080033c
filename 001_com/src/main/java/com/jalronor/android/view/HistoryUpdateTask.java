/*
 * Copies the totals gathered by HistoryLoadTask into the history view's text fields. It passes the
 * per-day durations to the graph and the rows to the list. It does nothing once the view is
 * detached.
 */
package com.jalronor.android.view;

import java.util.ArrayList;
import java.util.HashMap;

final class HistoryUpdateTask implements Runnable {
    final LightExerciseHistoryView view;
    final HashMap durationByDay;
    final ArrayList records;

    HistoryUpdateTask(LightExerciseHistoryView view, HashMap durationByDay, ArrayList records) {
        this.view = view;
        this.durationByDay = durationByDay;
        this.records = records;
    }

    @Override
    public final void run() {
        if(view.attached) {
            if(null != view.maxText) {
                // maxText shows the record count, minText the total times and avgText the calories
                // to two decimals.
                view.maxText.setText(String.valueOf(view.recordCount));
            }
            if(null != view.minText) {
                view.minText.setText(String.valueOf(view.totalTimes));
            }
            if(null != view.avgText) {
                view.avgText.setText(String.format("%.2f", new Object[]{
                    Float.valueOf(view.totalCalorie)
                }));
            }
            // totalDuration is in seconds: 5430 gives 1 hour, and 5430 % 3600 = 1830 gives 30
            // minutes.
            int totalHour = view.totalDuration / 3600;
            int totalMin = view.totalDuration % 3600 / 60;
            if(null != view.totalText && null != view.dateText) {
                // 8 is GONE and 0 is VISIBLE, so under one hour the hour number and its label
                // disappear and only the minutes show.
                view.totalText.setVisibility(totalHour <= 0 ? 8 : 0);
                view.dateText.setVisibility(totalHour <= 0 ? 8 : 0);
                view.totalText.setText(String.valueOf(totalHour));
            }
            if(null != view.unitText) {
                view.unitText.setText(String.valueOf(totalMin));
            }
            if(null != view.graphView) {
                view.graphView.setData(durationByDay);
            }
            if(null != view.listView) {
                view.listView.setItems(records);
            }
        }
    }
}
