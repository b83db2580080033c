/*
 * Deletes one history entry on the server by id. It builds the same one-element JSON array as the
 * favorite tasks and posts it synchronously while holding the UserDataSync class lock.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.UserDataType;
import com.jalronor.android.model.VideoDataType;

import org.json.JSONArray;
import org.json.JSONObject;

/** Task to remove one history item from server */
final class RemoveHistoryTask implements Runnable {
    final VideoDataType type;
    final int videoId;

    RemoveHistoryTask(VideoDataType type, int videoId) {
        this.type = type;
        this.videoId = videoId;
    }

    @Override
    public final void run() {
        synchronized (UserDataSync.class) {
            try {
                // Only VodPlayList maps to Delhistory_pl; all other types map to Delhistory.
                UserDataType dt = this.type == VideoDataType.VodPlayList ? UserDataType.Delhistory_pl : UserDataType.Delhistory;
                String endpoint = AppConfig.getUserDataPostUrl(dt);
                
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObj = new JSONObject();
                String idKey = UserDataSync.getIdKey(this.type);
                // For a non-playlist type, id 12 becomes [{"VideoId":12}].
                jsonObj.put(idKey, this.videoId);
                jsonArray.put(jsonObj);
                
                String payload = jsonArray.toString();
                Utility.LogD("Debug", payload);
                // Exceptions from building the JSON or from the post are caught and dropped, so
                // the caller is not told when a removal fails.
                HttpRequest.syncPost(endpoint, payload.getBytes());
            } catch (Exception _ex) {
            }
        }
    }
}
