/*
 * Background loop that runs roughly once a minute and refreshes settings, live channels and index
 * data, syncs plugins, flushes stats and pending logs, publishes the date string and drives the
 * common service's periodic task. Each job keeps its own last-run timestamp and runs only when its
 * config interval has passed. The intervals switch to the _service keys when Utility reports no
 * contexts. The loop re-checks running between steps and ends after the step during which it
 * becomes false, then clears instance and sets finished. Index downloads run asynchronously, are
 * guarded by indexRefreshing and finish through IndexUpdateCallback.
 */
package com.jalronor.android;

import android.app.ActivityManager;
import android.content.Context;

import com.belnovio.android.net.remote.ServerListener;
import com.belnovio.android.net.remote.ServerManager;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.net.util.SntpClient;
import com.belnovio.android.plugin.IPlugin;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.LiveChannelManager;

import java.util.Calendar;
import java.util.List;

public final class RefreshThread extends Thread {
    /**
     * The most recently constructed thread. It is set in the constructor and cleared when run
     * returns.
     */
    public static RefreshThread instance = null;
    /**
     * Cleared at startup when the device clock differs from SNTP time by more than 3600000 ms. It
     * is set again at most once, when the two agree.
     */
    private boolean timeValid = true;
    private boolean firstLoop = true;
    private boolean running = true;
    private ServerListener serverListener = new RemoteServerListener(this);
    /**
     * Makes the next index refresh use a 300 second interval. It is cleared as soon as a refresh
     * starts.
     */
    boolean fastIndexRefresh = false;
    /**
     * Set when an index refresh starts. While it is set, refreshIndexData reports failure at once
     * instead of starting another request.
     */
    boolean indexRefreshing = false;
    private int lastDay = -1;
    private long lastCacheClean;
    private long lastPluginCheck;
    private long lastIndexRefresh;
    private long lastLiveChannelRefresh;
    private long lastSettingRefresh;
    private boolean paused;
    private boolean finished;

    public RefreshThread(boolean firstTime) {
        super("CheckRefreshThread");
        instance = this;
        setPriority(3);
        // With firstTime, every timestamp is zero, so each job is due on the first pass. Otherwise
        // each waits a full interval from now.
        if (firstTime) {
            this.lastCacheClean = 0;
            this.lastPluginCheck = 0;
            this.lastIndexRefresh = 0;
            this.lastLiveChannelRefresh = 0;
            this.lastSettingRefresh = 0;
        } else {
            long now = System.currentTimeMillis();
            this.lastCacheClean = now;
            this.lastPluginCheck = now;
            this.lastIndexRefresh = now;
            this.lastLiveChannelRefresh = now;
            this.lastSettingRefresh = now;
        }
        this.paused = false;
        this.finished = false;
        this.running = true;
    }

    /**
     * Compares the package of the top running task with the app's own package. Any error or an
     * empty list counts as not in the foreground.
     */
    static boolean isAppInForeground() {
        try {
            List<ActivityManager.RunningTaskInfo> list = ((ActivityManager) Utility.getContext().getSystemService("activity")).getRunningTasks(1);
            if (list != null && list.size() > 0) {
                String packageName = ((ActivityManager.RunningTaskInfo) list.get(0)).topActivity.getPackageName();
                if (AppConfig.getPackageName().equals(packageName)) {
                    return true;
                }
                return false;
            }
        } catch (Throwable th) {
        }
        return false;
    }

    /**
     * Restarts the remote server with the same listener, so remote key events keep reaching
     * RemoteServerListener.
     */
    public final void restartServer() {
        ServerManager.Instance.stop();
        ServerManager.Instance.start(this.serverListener);
    }

    public final void refreshIndexData(UpdateCallback callback) {
        if (!Utility.checkRealNetwork() || this.indexRefreshing) {
            if (callback != null) {
                callback.onComplete(false);
            }
            return;
        }
        int interval;
        // The interval in seconds is the service value (default 10620) when there are no contexts,
        // 300 when a fast refresh was requested, and otherwise the default 1380.
        if (Utility.getContextSize() == 0) {
            interval = AppConfig.getConfigInt("indexdata_interval_service", 10620);
        } else if (this.fastIndexRefresh) {
            interval = 300;
        } else {
            interval = AppConfig.getConfigInt("indexdata_interval", 1380);
        }
        // A caller with a callback bypasses the interval. With interval 1380 and the last refresh
        // 1000 seconds ago, the loop's call with null returns silently, while a call with a
        // callback goes ahead.
        if ((System.currentTimeMillis() - this.lastIndexRefresh) / 1000 <= ((long) interval) && callback == null) {
            return;
        }
        Utility.LogD("my", "refresh index data");
        // The timestamp and flags are set before the download, so the loop won't start a second
        // request while this one runs.
        this.lastIndexRefresh = System.currentTimeMillis();
        this.indexRefreshing = true;
        this.fastIndexRefresh = false;
        String indexTime = IndexResourceUtils.getIndexTime();
        // From here on, every outcome reports through innerCallback, which also receives this
        // thread, rather than through the caller's callback directly.
        UpdateCallback innerCallback = new IndexUpdateCallback(this, callback);
        if (!Utility.checkRealNetwork()) {
            innerCallback.onComplete(false);
            return;
        }
        String requesttime = String.valueOf(System.currentTimeMillis());
        // The request time in the name keeps the temporary zip files of separate refreshes apart.
        String tmpfile = Utility.combinePath(AppConfig.getAppDataPath(), "index_tmp_" + requesttime + ".zip");
        long now = System.currentTimeMillis();
        int width = AppStartupHelper.getScreenShortSide();
        int height = AppStartupHelper.getScreenLongSide();
        // If the screen sides are not known, no request is made and the refresh ends as a failure.
        if (width > 0 && height > 0) {
            String url = AppConfig.getTvHomeUrl(indexTime);
            Utility.LogD("my", "request " + url);
            IndexResourceUtils.logIndexMessage("request " + url);
            // The download runs asynchronously, and IndexDownloadTask receives the temporary file,
            // the callback and the start time.
            HttpRequest.downloadFile(url, tmpfile, false, new IndexDownloadTask(tmpfile, innerCallback, now));
            return;
        }
        innerCallback.onComplete(false);
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public final boolean isRunning() {
        return this.running;
    }

    public final void run() {
        super.run();
        AppStartupHelper.prepareApp();
        ServerManager.Instance.start(this.serverListener);
        // The SNTP check runs once before the loop. A skew of more than an hour marks the device
        // clock invalid.
        long sntpNow = SntpClient.getNow();
        if (Math.abs(System.currentTimeMillis() - sntpNow) > 3600000) {
            this.timeValid = false;
        }
        int day;
        Context currentContext;
        while (this.running) {
            if (!this.paused) {
                try {
                    // Once the device clock agrees with the network time again, start the analytics session
                    if (!this.timeValid && !this.firstLoop && Math.abs(System.currentTimeMillis() - SntpClient.getNow()) < 3600000) {
                        // This runs only after the first pass, and at most once per thread, since
                        // nothing in the loop clears timeValid again.
                        this.timeValid = true;
                        Context currContext = Utility.getCurrentContext();
                        if (!Utility.DEBUG) {
                            com.umeng.a.b_2.c(currContext);
                            com.umeng.a.b_2.b(currContext);
                            com.umeng.a.b_2.b(currContext);
                        }
                    }
                    // These running checks between jobs let a stop take effect before the next job
                    // starts.
                    if (!this.running) {
                        break;
                    }
                    int interval;
                    if (Utility.checkRealNetwork()) {
                        // Service intervals in seconds apply when Utility reports no contexts:
                        // settings use 1380 instead of 660, and live channels use 3780 instead of
                        // 300.
                        if (Utility.getContextSize() == 0) {
                            interval = AppConfig.getConfigInt("setting_interval_service", 1380);
                        } else {
                            interval = AppConfig.getConfigInt("setting_interval", 660);
                        }
                        if ((System.currentTimeMillis() - this.lastSettingRefresh) / 1000 > ((long) interval)) {
                            Utility.LogD("my", "refresh setting");
                            this.lastSettingRefresh = System.currentTimeMillis();
                            AppConfig.refreshSettings();
                        }
                    }
                    if (!this.running) {
                        break;
                    }
                    if (Utility.checkRealNetwork()) {
                        if (Utility.getContextSize() == 0) {
                            interval = AppConfig.getConfigInt("livechannel_interval_service", 3780);
                        } else {
                            interval = AppConfig.getConfigInt("livechannel_interval", 300);
                        }
                        if ((System.currentTimeMillis() - this.lastLiveChannelRefresh) / 1000 > ((long) interval)) {
                            Utility.LogD("my", "refresh livechannel");
                            this.lastLiveChannelRefresh = System.currentTimeMillis();
                            LiveChannelManager.getInstance().downloadLiveChannel();
                        }
                    }
                    if (!this.running) {
                        break;
                    }
                    // It is called with null, so the configured interval alone decides whether
                    // index data is fetched on this pass.
                    refreshIndexData(null);
                    if (!this.running) {
                        break;
                    }
                    if (Utility.checkRealNetwork()) {
                        if (Utility.getContextSize() != 0) {
                            long now = System.currentTimeMillis();
                            // Plugins are checked only while contexts exist, only 60 to 180
                            // seconds after the last settings refresh, and at most once per 60
                            // seconds. With the 60 second sleep, this usually gives one check
                            // after each settings refresh.
                            if ((now - this.lastSettingRefresh) / 1000 > 60 && (now - this.lastSettingRefresh) / 1000 < 180 && (now - this.lastPluginCheck) / 1000 > 60) {
                                this.lastPluginCheck = now;
                                String[] pluginIds = new String[]{"dataplugin", "uiplugin", "video_parser", "P2P_Player"};
                                for (int i = 0; i < pluginIds.length; i++) {
                                    int newVersion = AppConfig.getConfigInt("plugin_version_" + pluginIds[i]);
                                    String url = AppConfig.getConfig("plugin_url_" + pluginIds[i]);
                                    // A plugin is synced only when its configured version is
                                    // positive and its URL contains that number, for example
                                    // version 12 with a URL containing "12". An unloaded plugin is
                                    // reloaded first.
                                    if (newVersion > 0 && !Utility.stringIsEmpty(url) && url.contains(String.valueOf(newVersion))) {
                                        IPlugin plugin = PluginFactory.single().create(pluginIds[i]);
                                        if (plugin != null) {
                                            if (!plugin.isLoaded()) {
                                                plugin.reload();
                                            }
                                            plugin.sync(newVersion, url);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (!this.running) {
                        break;
                    }
                    // lastCacheClean times the stats flush and the pending log upload here, once
                    // every 600 seconds.
                    if ((System.currentTimeMillis() - this.lastCacheClean) / 1000 > 600) {
                        this.lastCacheClean = System.currentTimeMillis();
                        MoliStatHelper.flushStats(true);
                        MoliLogHelper.sendPendingAdLogs();
                    }
                } catch (Exception e) {
                    // Any exception in a pass is logged, and the loop carries on with the next
                    // pass.
                    MoliLogHelper.logMessage("CheckRefreshThread error:" + e.getMessage(), LogLevel.error_level, LogModule.common);
                }
            }
            if (!this.running) {
                break;
            }
            // The date string is refreshed and broadcast on every pass, whether paused or not.
            AppStartupHelper.refreshDateString();
            ObserverManager.getInstance().notify("notify_time_changed", null, AppStartupHelper.getDateString());
            // lastDay starts at -1, so the first pass only records the value. A later change
            // starts the tracking tasks when a current context exists.
            day = Calendar.getInstance().get(5);
            if (this.lastDay != day) {
                if (this.lastDay > 0) {
                    currentContext = Utility.getCurrentContext();
                    if (currentContext != null) {
                        AppTracker.startTrackingTasks();
                    }
                }
                this.lastDay = day;
            }
            if (!this.running) {
                break;
            } else if (CommonService.getInstance() == null) {
                // Without a CommonService instance, ServiceStarter is posted to the UI thread.
                // Otherwise the service's periodic task runs on this thread.
                Utility.runInUIThread(new ServiceStarter(this));
            } else {
                CommonService.getInstance().runPeriodicTask();
            }
            if (this.firstLoop) {
                this.firstLoop = false;
            }
            if (!this.running) {
                break;
            }
            try {
                // An interrupt only cuts the sleep short; the loop goes on while running is true.
                Thread.sleep(60000);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
        }
        instance = null;
        this.finished = true;
    }
}
