/*
 * Clears all play history on a background thread after the history dialog's clear-all button is
 * clicked. The scene's current videoType decides whether web-video play history or VOD playlist
 * history is wiped. Every item that was in the history is then re-checked, the list is reloaded
 * and a history-changed event is broadcast.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.model.VideoDataType;
import com.jalronor.android.model.VodPlayListHistory;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoPlayList;

import java.util.ArrayList;

final class ClearHistoryThread extends Thread {
    final HistoryDialogClickListener listener;

    ClearHistoryThread(HistoryDialogClickListener historyDialogClickListener) {
        this.listener = historyDialogClickListener;
    }

    public final void run() {
        if (listener.task.scene.videoType == VideoDataType.WebVideo) {
            // The recent list is read before clearHistory so the ids of the wiped entries are
            // still known for checkWebVideo.
            ArrayList<WebVideo> result = WebVideo.getRecentWebVideo();
            WebPlayHistory.clearHistory();
            if (result != null && result.size() > 0) {
                for (WebVideo video : result) {
                    if (video != null) {
                        WebVideo.checkWebVideo(video.id);
                    }
                }
            }
        } else if (listener.task.scene.videoType == VideoDataType.VodPlayList) {
            // Snapshot taken before clearing, as above; -99 is the same value WebVideoListScene
            // uses for its recently played list mode.
            ArrayList<WebVideoPlayList> result2 = WebVideoPlayList.getLocalWebVideoPlayList(-99);
            VodPlayListHistory.clearHistory();
            if (result2 != null) {
                for (WebVideoPlayList playList : result2) {
                    WebVideoPlayList.checkVodPlayList(playList.getId());
                }
            }
        }
        // Reloads with mode 6 and an empty payload, as RecentHistoryClearer does, passing the
        // dialog task's time, index and mode into the request-id, index and page-type slots.
        listener.task.scene.playWebVideo(null, listener.task.time, listener.task.index, listener.task.mode, 6, "", false, false, 0);
        ObserverManager.getInstance().notify("notify_webvideoplayhistory_changed", null, null);
    }
}
