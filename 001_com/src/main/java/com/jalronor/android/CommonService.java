package com.jalronor.android;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.util.Utility;
import com.jalronor.android.service.ParseServiceManager;

import java.util.Timer;

/**
 * Background service that keeps the app's worker running without an activity. It listens for
 * screen on/off, checks once a minute for a day change, and reports that it is alive each time the
 * refresh worker calls runPeriodicTask. While it runs, so does the debug parse server when
 * config_enable_parse_service is on.
 */
public class CommonService extends Service {
    private static CommonService instance = null;
    private ScreenStateReceiver screenReceiver;
    private Timer dailyTimer;
    private ParseServiceManager parseService;

    public static CommonService getInstance() {
        return instance;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (BaseContentProvider.Default == null) {
            BaseContentProvider.Default = new AppContentProvider();
        }
        ((AppContentProvider) BaseContentProvider.Default).initialize(this);
        this.screenReceiver = new ScreenStateReceiver(this);
        IntentFilter filter = new IntentFilter("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
        try {
            registerReceiver(this.screenReceiver, filter);
        } catch (Exception e) {
        }
        this.dailyTimer = new Timer(true);
        this.dailyTimer.schedule(new DailyAppTracker(this), 60000, 60000);
        this.parseService = new ParseServiceManager();
        this.parseService.start();
        Utility.LogD("Debug", "CommonService onCreate");
    }

    /**
     * Every start, including the periodic "wakeup" alarm, reports the resume in the background.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Utility.runInBackground(new ServiceResumeTask(this));
        return START_STICKY;
    }

    /**
     * Reports "Alive" while an activity is open and "ServiceAlive" while only the service runs.
     */
    public final void runPeriodicTask() {
        if (Utility.getContextSize() > 0) {
            Utility.runInBackground(new AliveReportTask());
        } else {
            Utility.runInBackground(new ServiceAliveReportTask());
        }
    }

    @Override
    public void onDestroy() {
        this.parseService.stop();
        if (this.dailyTimer != null) {
            this.dailyTimer.cancel();
            this.dailyTimer = null;
        }
        if (this.screenReceiver != null) {
            try {
                unregisterReceiver(this.screenReceiver);
            } catch (Exception e) {
            }
            this.screenReceiver = null;
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
