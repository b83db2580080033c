/*
 * Fetches the login status once and caches it in shared preferences. It acts only with a real
 * network and while AppStartupHelper.backgroundStarted is false, and it sets that flag once a
 * status is cached or found.
 */
package com.jalronor.android;

import android.content.Context;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.SharedPrefs;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

import org.json.JSONObject;

final class LoginStatusChecker implements Runnable {
    LoginStatusChecker() {
    }

    @Override
    public final void run() {
        if (Utility.checkRealNetwork() && !AppStartupHelper.backgroundStarted) {
            Context ctx = Utility.getContext();
            if (ctx != null) {
                String cached = SharedPrefs.getString(Utility.getContext(), "shared_jalronor", "key_login_status");
                // With no cached status, the server is asked. Only a status of 0 or 1 is stored
                // and sets the flag; any other value, a missing key or an exception leaves both
                // unchanged, so a later run retries.
                if (Utility.stringIsEmpty(cached)) {
                    try {
                        JSONObject json = HttpRequest.httpRequestJSONObject(AppConfig.getLoginUrl());
                        if (json != null && json.has("status")) {
                            int status = json.getInt("status");
                            if (status == 0 || status == 1) {
                                SharedPrefs.putString(Utility.getContext(), "shared_jalronor", "key_login_status", String.valueOf(status));
                                AppStartupHelper.backgroundStarted = true;
                            }
                        }
                    } catch (Throwable e) {
                    }
                } else {
                    // Any cached value counts as done, so the server is not asked again.
                    AppStartupHelper.backgroundStarted = true;
                }
            }
        }
    }
}
