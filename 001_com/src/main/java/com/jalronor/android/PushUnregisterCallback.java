/*
 * On unregistration, sends "<package>.intent.action.UNREGISTER" through the app's sendBroadcast, a
 * system broadcast rather than the local one used for registration; the token is not included.
 */
package com.jalronor.android;

import android.content.Intent;

import com.umeng.message.IUmengUnregisterCallback;
import com.jalronor.android.config.AppConfig;

final class PushUnregisterCallback implements IUmengUnregisterCallback {
    final JalroNorApp app;

    PushUnregisterCallback(JalroNorApp app) {
        this.app = app;
    }

    public final void onUnregistered(String token) {
        Intent intent = new Intent(
                AppConfig.getPackageName() + ".intent.action.UNREGISTER");
        app.sendBroadcast(intent);
    }
}
