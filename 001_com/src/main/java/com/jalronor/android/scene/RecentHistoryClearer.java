/*
 * Clears the whole web-video play history on a background thread, started from
 * WebVideoListScene.loadImage mode 6. Each video that was in the recent list is re-checked. The
 * scene is then reloaded with the request's arguments and an empty payload, and the history change
 * is broadcast.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideo;

import java.util.ArrayList;

final class RecentHistoryClearer extends Thread {
    final WebVideoListScene scene;
    final int mode;
    final int pageType;
    final int requestId;
    final long requestImg;

    RecentHistoryClearer(WebVideoListScene webVideoListScene, long requestImg, int requestId, int pageType, int mode) {
        this.scene = webVideoListScene;
        this.requestImg = requestImg;
        this.requestId = requestId;
        this.pageType = pageType;
        this.mode = mode;
    }

    public final void run() {
        // Read before clearHistory so the ids of the removed entries are still available for
        // re-checking.
        ArrayList<WebVideo> result = WebVideo.getRecentWebVideo();
        WebPlayHistory.clearHistory();
        if (result != null && result.size() > 0) {
            for (WebVideo video : result) {
                if (video != null) {
                    WebVideo.checkWebVideo(video.id);
                }
            }
        }
        scene.playWebVideo(null, requestImg, requestId, pageType, mode, "", false, false, 0);
        ObserverManager.getInstance().notify("notify_webvideoplayhistory_changed", null, null);
    }
}
