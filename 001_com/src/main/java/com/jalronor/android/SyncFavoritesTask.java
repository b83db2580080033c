/*
 * Uploads every local favorite of one type in a single request. The list is read from MyFavorite,
 * each id becomes an object keyed by the type's id key, and the array is posted to the
 * add-favorite endpoint, all while holding the UserDataSync class lock.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.MyFavorite;
import com.jalronor.android.model.UserDataType;
import com.jalronor.android.model.VideoDataType;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/** Task to sync all local favorites to server */
final class SyncFavoritesTask implements Runnable {
    final VideoDataType type;

    SyncFavoritesTask(VideoDataType type) {
        this.type = type;
    }

    @Override
    public final void run() {
        synchronized (UserDataSync.class) {
            ArrayList favList = MyFavorite.getAllFavorites(this.type);
            // A null or empty list sends nothing, so this task never posts an empty array.
            if (favList != null && favList.size() > 0) {
                try {
                    JSONArray jsonArray = new JSONArray();
                    String idKey = UserDataSync.getIdKey(this.type);
                    
                    Iterator iter = favList.iterator();
                    while (iter.hasNext()) {
                        // The list is raw, so each element is cast to MyFavorite; an element of
                        // another type throws, the catch below handles it, and nothing is sent.
                        MyFavorite fav = (MyFavorite)iter.next();
                        JSONObject jsonObj = new JSONObject();
                        // Two favorites with ids 5 and 9 of a non-playlist type produce
                        // [{"VideoId":5},{"VideoId":9}].
                        jsonObj.put(idKey, fav.getId());
                        jsonArray.put(jsonObj);
                    }

                    UserDataType dt = this.type == VideoDataType.VodPlayList ? UserDataType.Fav_pl : UserDataType.Fav;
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
