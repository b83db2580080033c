/*
 * Builds a push alias from the device ID and registers it with the push service under the alias
 * type "moli". The outcome is saved in PushMessageReceiver.registered, and any failure is
 * swallowed.
 */
package com.jalronor.android;

import com.belnovio.android.common.AppType;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;
import com.umeng.message.PushAgent;

final class AliasRegistrationTask implements Runnable {
    AliasRegistrationTask() {
    }

    @Override
    public final void run() {
        try {
            // The suffix is "_1" for the MoliTVHD app type and "_0" for every other type. For
            // example, device ID "abc" on MoliTVHD gives "abc_1".
            String alias = new StringBuilder().append(AppConfig.getDeviceID()).append(Utility.getAppType() == AppType.MoliTVHD ? "_1" : "_0").toString();
            Utility.LogD("my", "add alias:" + alias);
            // If addAlias throws, the catch below leaves the registered flag unchanged.
            PushMessageReceiver.registered = PushAgent.getInstance(Utility.getContext()).addAlias(alias, "moli");
        } catch (Throwable th) {}
    }
}
