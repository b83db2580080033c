/*
 * On successful push registration, sends an in-app local broadcast with action
 * "<package>.intent.action.REGISTER". The token is not passed along, so receivers only learn that
 * registration happened.
 */
package com.jalronor.android;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.umeng.message.IUmengRegisterCallback;
import com.jalronor.android.config.AppConfig;

final class PushRegisterCallback implements IUmengRegisterCallback {
    final JalroNorApp app;

    PushRegisterCallback(JalroNorApp app) {
        this.app = app;
    }

    public final void onRegistered(String token) {
        Intent intent = new Intent(
                AppConfig.getPackageName() + ".intent.action.REGISTER");
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
    }
}
