/*
 * Removes one history entry on a background thread. It deletes from web-video play history or from
 * VOD playlist history, depending on the scene's videoType, and re-checks that id. It then
 * refreshes the scene and broadcasts a history-changed event.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.model.VideoDataType;
import com.jalronor.android.model.VodPlayListHistory;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoPlayList;

final class DeleteHistoryThread extends Thread {
    final DeleteHistoryClickListener listener;

    DeleteHistoryThread(DeleteHistoryClickListener deleteHistoryClickListener) {
        this.listener = deleteHistoryClickListener;
    }

    public final void run() {
        if (listener.task.scene.videoType == VideoDataType.WebVideo) {
            WebPlayHistory.deletePlayHistory(listener.task.id);
            WebVideo.checkWebVideo(listener.task.id);
        } else if (listener.task.scene.videoType == VideoDataType.VodPlayList) {
            VodPlayListHistory.deleteHistory(listener.task.id);
            WebVideoPlayList.checkVodPlayList(listener.task.id);
        }
        // A failure in the scene refresh is swallowed so the history-changed broadcast below is
        // still sent.
        try {
            SceneManager.shared.SceneDataChangedNotify();
        } catch (Throwable th) {
        }
        ObserverManager.getInstance().notify("notify_webvideoplayhistory_changed", null, null);
    }
}
