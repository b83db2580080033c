/*
 * Asks the server to clear all history of one kind by posting an empty body to the clear endpoint,
 * holding the UserDataSync class lock so it never overlaps the other user-data tasks.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.HttpRequest;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.UserDataType;
import com.jalronor.android.model.VideoDataType;

/** Task to clear all history from server */
final class ClearHistoryTask implements Runnable {
    final VideoDataType type;

    ClearHistoryTask(VideoDataType type) {
        this.type = type;
    }

    @Override
    public final void run() {
        synchronized (UserDataSync.class) {
            UserDataType dt = this.type == VideoDataType.VodPlayList ? UserDataType.Clearhistory_pl : UserDataType.Clearhistory;
            String endpoint = AppConfig.getUserDataPostUrl(dt);
            HttpRequest.syncPost(endpoint, null);
        }
    }
}
