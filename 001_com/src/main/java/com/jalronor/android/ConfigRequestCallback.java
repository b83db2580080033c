/*
 * Receives the result of the plugin configuration request. A String body goes to ConfigApplyTask
 * in the background; a non-string result or a request error dismisses loading and shows an error
 * toast on the UI thread.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.MRBaseActivity;

final class ConfigRequestCallback implements AsyncRequest {
    final MRBaseActivity activity;

    ConfigRequestCallback(MRBaseActivity activity) {
        this.activity = activity;
    }

    public final void RequestComplete(Object request, Object result) {
        // A null or non-String result counts as a failure, even though the request itself
        // completed.
        if (result == null || !(result instanceof String)) {
            if (this.activity != null) {
                this.activity.dismissLoadingDelayed();
                Utility.runInUIThread(new ConfigRequestFailTask(this));
            }
            return;
        }
        Utility.runInBackgroundAsync(new ConfigApplyTask(this, (String) result));
    }

    public final void RequestError(Object request, int errorCode, String errorMsg) {
        if (this.activity != null) {
            this.activity.dismissLoadingDelayed();
            Utility.runInUIThread(new ConfigRequestErrorTask(this));
        }
    }
}
