/*
 * Runs on the main thread for each custom push message. It reports the message click to the push
 * library's tracker, then sends an in-app local broadcast with action
 * "<package>.intent.action.MESSAGE"; its EXTRA_KEY_MSG extra holds the string form of the
 * message's a() result.
 */
package com.jalronor.android;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.umeng.message.UTrack;
import com.jalronor.android.config.AppConfig;

final class PushMessageBroadcastTask implements Runnable {
    final PushMessageHandler handler;
    final com.umeng.message.a.a_2 message;

    PushMessageBroadcastTask(PushMessageHandler handler, com.umeng.message.a.a_2 msg) {
        this.handler = handler;
        this.message = msg;
    }

    public final void run() {
        UTrack.getInstance(handler.app.getApplicationContext())
                .trackMsgClick(message);
        Intent intent = new Intent(
                AppConfig.getPackageName() + ".intent.action.MESSAGE");
        intent.putExtra("EXTRA_KEY_MSG", message.a().toString());
        LocalBroadcastManager.getInstance(handler.app).sendBroadcast(intent);
    }
}
