/*
 * Handles the response to an asynchronous request by parsing a string result as JSON and passing a
 * JSON object to AppConfig.applyIpInfo. Non-string results, parse failures and request errors are
 * all dropped without any logging.
 */
package com.jalronor.android.config;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.Utility;

import org.json.JSONObject;

final class RemoteConfigResponseHandler implements AsyncRequest {
    RemoteConfigResponseHandler() {
    }

    @Override
    public final void RequestComplete(Object param, Object result) {
        if (result != null && (result instanceof String)) {
            try {
                final Object configObject = Utility.parseJSONObject((String) result);
                if (configObject != null && (configObject instanceof JSONObject)) {
                    AppConfig.applyIpInfo((JSONObject) configObject);
                }
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public final void RequestError(Object param, int errorCode, String errorMessage) {
    }
}
