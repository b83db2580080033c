/*
 * Background job that clears web video play history and playlist history, then checks each
 * affected video and playlist. It broadcasts a history-changed notification and then, if there is
 * an activity, dismisses loading and confirms with a toast.
 */
package com.jalronor.android;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.model.VodPlayListHistory;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoPlayList;

import java.util.ArrayList;
import java.util.Iterator;

final class ClearWebHistoryTask implements Runnable {
    final MRBaseActivity activity;

    ClearWebHistoryTask(MRBaseActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        // The recent list is captured before clearHistory runs, so the ids to check come from the
        // state before clearing.
        ArrayList vodList = WebVideo.getRecentWebVideo();
        WebPlayHistory.clearHistory();
        if (!(vodList == null || vodList.size() <= 0)) {
            Iterator it = vodList.iterator();
            while (it.hasNext()) {
                WebVideo video = (WebVideo) it.next();
                if (video != null) {
                    WebVideo.checkWebVideo(video.id);
                }
            }
        }
        // Playlists follow the same order: the local list is taken before VodPlayListHistory is
        // cleared, and each playlist is then checked by id.
        ArrayList dataList = WebVideoPlayList.getLocalWebVideoPlayList(-99);
        VodPlayListHistory.clearHistory();
        if (dataList != null) {
            Iterator it2 = dataList.iterator();
            while (it2.hasNext()) {
                WebVideoPlayList.checkVodPlayList(((WebVideoPlayList) it2.next()).getId());
            }
        }
        ObserverManager.getInstance().notify("notify_webvideoplayhistory_changed", null, null);
        if (this.activity != null) {
            this.activity.dismissLoadingDelayed();
            this.activity.showToast(this.activity.getString(R.string.delete_all_message), 80);
        }
    }
}
