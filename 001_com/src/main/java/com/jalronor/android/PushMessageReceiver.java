package com.jalronor.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belnovio.android.util.Utility;

/**
 * Receives the app's own push broadcasts: "<package>.intent.action.REGISTER" binds the device
 * alias once, and "<package>.intent.action.MESSAGE" carries out the operation the message holds.
 */
public class PushMessageReceiver extends BroadcastReceiver {
    /** Set by AliasRegistrationTask once the alias is bound. */
    static boolean registered = false;

    static void registerPushIfNeeded() {
        if (!registered) {
            Utility.runInBackground(new AliasRegistrationTask());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        if (action.endsWith(".intent.action.REGISTER")) {
            registerPushIfNeeded();
        } else if (action.endsWith(".intent.action.MESSAGE")) {
            // The message is the JSON form of an operation bundle.
            OperationDispatcher.dispatchOperation(OperationDispatcher.bundleFromJsonString(intent.getStringExtra("EXTRA_KEY_MSG")));
        }
    }
}
