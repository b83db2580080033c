package com.jalronor.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belnovio.android.util.SharedPrefs;
import com.jalronor.android.activity.LauncherActivity;

/**
 * At boot the app is started when the user chose to start it at boot (key_bootstartup "1", stored
 * by the first start's prompt and the settings).
 */
public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                && "1".equals(SharedPrefs.getString(context, "shared_jalronor", "key_bootstartup"))) {
            context.startActivity(new Intent(context, LauncherActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
