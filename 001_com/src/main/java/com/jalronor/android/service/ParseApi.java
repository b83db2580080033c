/*
 * A one-method callback that turns an action name and a JSON query into a JSON result.
 */
package com.jalronor.android.service;

import org.json.JSONException;
import org.json.JSONObject;

public interface ParseApi {
    JSONObject parseRequest(String action, JSONObject extra) throws JSONException;
}
