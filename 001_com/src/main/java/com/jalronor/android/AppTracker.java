package com.jalronor.android;

import android.content.Context;

import com.belnovio.android.plugin.IDataPlugin;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

/**
 * Tracks the app's run: the time it started, the daily launch reports, and its coming to the
 * foreground (state 2) or leaving it (state 1), reported to the data plugin's "apptracker" method
 * with the same codes that AppEventTracker uses for the screen.
 */
public final class AppTracker {
    /**
     * Start of the current run in milliseconds; 0 until the first activity is created and again
     * after onAppExit.
     */
    private static long startTime = 0;

    public static synchronized void onAppCreated(Context context) {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
            startTrackingTasks();
        }
    }

    public static void onAppResumed(Context context) {
        reportState(2);
    }

    public static void onAppPaused(Context context) {
        reportState(1);
    }

    /**
     * Called when the last context is gone; the next created activity starts a new run.
     */
    public static synchronized void onAppExit() {
        startTime = 0;
    }

    /**
     * Reports the launch and saves the device info. Runs at the start of a run and again when
     * the day changes while the app is in use.
     */
    public static void startTrackingTasks() {
        Utility.runInBackground(new LaunchReportTask());
        Utility.runInBackground(new CacheCleanupTask2());
    }

    public static synchronized Long getStartTime() {
        return Long.valueOf(startTime);
    }

    private static void reportState(final int state) {
        Utility.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    IDataPlugin dataPlugin = PluginFactory.single().getDataPlugin();
                    if (dataPlugin != null && dataPlugin.hasMethod("apptracker")) {
                        dataPlugin.callMethod("apptracker", new Object[]{Integer.valueOf(state), getStartTime(), Boolean.valueOf(AppConfig.isMiBoxDevice())});
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
