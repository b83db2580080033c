package com.jalronor.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Lets a test controller bind and send key events, which TestControllerKeyListener injects through
 * the remote-control server.
 */
public class MoliTestControllerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new TestControllerKeyListener(this);
    }
}
