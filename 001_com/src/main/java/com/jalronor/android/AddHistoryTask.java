/*
 * Sends one history entry to the user-data service the same way as the favorite task, but the JSON
 * comes from the history object itself; the post runs synchronously under the UserDataSync class
 * lock.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.UserDataType;
import com.jalronor.android.model.VideoBaseHistory;
import com.jalronor.android.model.VideoDataType;

import org.json.JSONArray;
import org.json.JSONObject;

/** Task to add one history item to server */
final class AddHistoryTask implements Runnable {
    final VideoDataType type;
    final VideoBaseHistory history;

    AddHistoryTask(VideoDataType type, VideoBaseHistory history) {
        this.type = type;
        this.history = history;
    }

    @Override
    public final void run() {
        synchronized (UserDataSync.class) {
            try {
                // Only VodPlayList selects History_pl; all other types post to History.
                UserDataType dt = this.type == VideoDataType.VodPlayList ? UserDataType.History_pl : UserDataType.History;
                String endpoint = AppConfig.getUserDataPostUrl(dt);
                
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObj = this.history.toJSONObject();
                // When the history object yields no JSON, nothing is sent and the task ends
                // without contacting the server.
                if (jsonObj != null) {
                    jsonArray.put(jsonObj);
                    
                    String payload = jsonArray.toString();
                    Utility.LogD("Debug", payload);
                    HttpRequest.syncPost(endpoint, payload.getBytes());
                }
            } catch (Exception _ex) {
            }
        }
    }
}
