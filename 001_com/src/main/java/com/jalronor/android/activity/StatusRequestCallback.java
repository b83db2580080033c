/*
 * Handles the reply to a status request made for LogoutConfirmListener's activity. A JSON reply
 * whose status parses to 0 marks the account as logged out. A reply that cannot be parsed as JSON
 * goes through RequestError with code 2. Every path ends by dismissing the loading indicator.
 */
package com.jalronor.android.activity;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.JsonUtils;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.UserAccount;

import org.json.JSONObject;

final class StatusRequestCallback implements AsyncRequest {
    final LogoutConfirmListener owner;

    StatusRequestCallback(LogoutConfirmListener owner) {
        this.owner = owner;
    }

    @Override // com.belnovio.android.net.util.AsyncRequest
    public final void RequestComplete(Object sender, Object result) {
        if (result != null && (result instanceof String)) {
            JSONObject jsObj = JsonUtils.parseJsonObject((String) result);
            if (jsObj != null) {
                try {
                    // Any other status leaves the login state unchanged. A missing status key
                    // makes get throw a JSONException, which the empty catch swallows.
                    if (Utility.parseInt(jsObj.get("status")) == 0) {
                        UserAccount.updateLoginState(false, null);
                    }
                } catch (Exception e) {}
            } else {
                // On this path dismissLoadingDelayed runs twice: once inside RequestError and once
                // again below.
                RequestError(sender, 2, null);
            }
        }
        this.owner.owner.activity.dismissLoadingDelayed();
    }

    @Override // com.belnovio.android.net.util.AsyncRequest
    public final void RequestError(Object sender, int errorCode, String message) {
        this.owner.owner.activity.dismissLoadingDelayed();
        AppStartupHelper.handleBackKey(errorCode);
    }
}
