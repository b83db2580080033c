/*
 * Background step that applies the downloaded plugin JSON through SettingsActions. Only if the
 * callback still has an activity does it dismiss loading and post ConfigApplyResultTask with the
 * outcome.
 */
package com.jalronor.android;

import com.belnovio.android.util.Utility;

final class ConfigApplyTask implements Runnable {
    final String json;
    final ConfigRequestCallback callback;

    ConfigApplyTask(ConfigRequestCallback configRequestCallback, String str) {
        this.callback = configRequestCallback;
        this.json = str;
    }

    public final void run() {
        boolean parseConfig = SettingsActions.applyPluginJson(this.json);
        if (this.callback.activity != null) {
            this.callback.activity.dismissLoadingDelayed();
            Utility.runInUIThread(new ConfigApplyResultTask(this, parseConfig));
        }
    }
}
