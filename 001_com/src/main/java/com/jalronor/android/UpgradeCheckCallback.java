/*
 * Handles the upgrade check response: an upgrade object in the JSON body is passed to
 * UpgradeManager, then the activity dismisses loading and posts a done toast. A request error
 * posts a failure toast instead.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.net.util.JsonParser;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.MRBaseActivity;

import org.json.JSONObject;

final class UpgradeCheckCallback implements AsyncRequest {
    final MRBaseActivity activity;

    UpgradeCheckCallback(MRBaseActivity activity) {
        this.activity = activity;
    }

    public final void RequestComplete(Object request, Object result) {
        if (result != null && (result instanceof String)) {
            // Parse errors are swallowed and a body without an upgrade key is ignored, so in both
            // cases the user still sees the check-done toast.
            try {
                Object json = JsonParser.parseJSONObject((String) result);
                if (json != null && (json instanceof JSONObject) && ((JSONObject) json).has("upgrade")) {
                    UpgradeManager.checkUpgrade(((JSONObject) json).getJSONObject("upgrade"), true);
                }
            } catch (Exception e) {
            }
        }
        if (this.activity != null) {
            this.activity.dismissLoadingDelayed();
            Utility.runInUIThread(new UpgradeCheckSuccessTask(this));
        }
    }

    public final void RequestError(Object request, int code, String msg) {
        if (this.activity != null) {
            this.activity.dismissLoadingDelayed();
            Utility.runInUIThread(new UpgradeCheckErrorTask(this));
        }
    }
}
