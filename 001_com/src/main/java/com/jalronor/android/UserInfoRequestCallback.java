/*
 * Handles the bind-status response for UserAccount. Status 1000 logs the user out, status 1001
 * logs in with the "info" object, and any other result changes nothing. The listener is called
 * after every response and after every error.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.JsonUtils;
import com.belnovio.android.util.Utility;

import org.json.JSONObject;

final class UserInfoRequestCallback implements AsyncRequest {
    final CompletionListener callback;

    UserInfoRequestCallback(CompletionListener completionListener) {
        this.callback = completionListener;
    }

    public final void RequestComplete(Object param, Object result) {
        if (result != null & (result instanceof String)) {
            JSONObject obj = JsonUtils.parseJsonObject((String) result);
            if (!(obj == null || !obj.has("status") || obj == null)) {
                try {
                    int status = Utility.parseInt(obj.get("status"));
                    if (status == 1000) {
                        UserAccount.updateLoginState(false, null);
                    } else if (status == 1001) {
                        // If "info" is missing, updateLoginState receives null and only sends its
                        // notifications.
                        UserAccount.updateLoginState(true, JsonUtils.optJsonObject(obj, "info"));
                    }
                } catch (Exception e) {
                }
            }
        }
        // Parse errors above are ignored, so this call is still reached.
        if (this.callback != null) {
            this.callback.onComplete();
        }
    }

    public final void RequestError(Object param, int err, String msg) {
        if (this.callback != null) {
            this.callback.onComplete();
        }
    }
}
