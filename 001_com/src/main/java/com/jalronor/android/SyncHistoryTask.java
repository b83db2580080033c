/*
 * Uploads the latest history list of one type in a single request. Playlist history or web play
 * history is chosen by type, each entry converts itself to JSON, and the array is posted to the
 * matching history endpoint under the UserDataSync class lock.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.UserDataType;
import com.jalronor.android.model.VideoBaseHistory;
import com.jalronor.android.model.VideoDataType;
import com.jalronor.android.model.VodPlayListHistory;
import com.jalronor.android.model.WebPlayHistory;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/** Task to sync all local history items to server */
final class SyncHistoryTask implements Runnable {
    final VideoDataType type;

    SyncHistoryTask(VideoDataType type) {
        this.type = type;
    }

    @Override
    public final void run() {
        synchronized (UserDataSync.class) {
            ArrayList historyList;
            // Only VodPlayList reads VodPlayListHistory; every other type reads WebPlayHistory.
            if (this.type == VideoDataType.VodPlayList) {
                historyList = VodPlayListHistory.getLatestHistoryList();
            } else {
                historyList = WebPlayHistory.getLatestHistoryList();
            }
            
            // Nothing is sent for a null or empty list.
            if (historyList != null && historyList.size() > 0) {
                try {
                    JSONArray jsonArray = new JSONArray();
                    Iterator iter = historyList.iterator();
                    
                    while (iter.hasNext()) {
                        VideoBaseHistory history = (VideoBaseHistory)iter.next();
                        JSONObject jsonObj = history.toJSONObject();
                        // Entries that produce no JSON are skipped; if every entry is skipped, an
                        // empty array [] is still posted.
                        if (jsonObj != null) {
                            jsonArray.put(jsonObj);
                        }
                    }

                    // The endpoint is resolved only after the loop, so an exception while building
                    // the array means nothing is posted.
                    UserDataType dt = this.type == VideoDataType.VodPlayList ? UserDataType.History_pl : UserDataType.History;
                    String endpoint = AppConfig.getUserDataPostUrl(dt);
                    
                    String payload = jsonArray.toString();
                    Utility.LogD("Debug", payload);
                    HttpRequest.syncPost(endpoint, payload.getBytes());
                } catch (Exception _ex) {
                }
            }
        }
    }
}
