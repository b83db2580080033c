package com.jalronor.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belnovio.android.util.Utility;

/**
 * When the network comes back, pending logs and stats are sent, the remote-control server is
 * restarted on the new connection and push registration is retried.
 */
public class NetworkStatusChangeBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !"android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            return;
        }
        if (Utility.getContext() == null && context != null) {
            Utility.setContext(context.getApplicationContext());
        }
        if (!Utility.checkRealNetwork()) {
            return;
        }
        Utility.runInBackground(new RefreshDataTask(this));
        Utility.runInBackground(new ContentProviderInitTask(this));
        if (Utility.PUSH_ENABLED) {
            Utility.runInBackground(new PushRegistrationTask(this));
        }
    }
}
