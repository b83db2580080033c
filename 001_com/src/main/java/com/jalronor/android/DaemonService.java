package com.jalronor.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Watches CommonService and starts it again whenever it is not running. DaemonLoop checks every
 * 30 seconds until the service is destroyed.
 */
public class DaemonService extends Service {
    volatile boolean running = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.running = true;
        new Thread(new DaemonLoop(this)).start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    final void ensureServiceRunning() {
        if (CommonService.getInstance() == null) {
            try {
                startService(new Intent(getApplicationContext(), CommonService.class));
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        this.running = false;
        super.onDestroy();
    }
}
