/*
 * Loads the local record list on a background thread. The request string selects playlist or
 * web-video record data for the scene's listMode, sets videoType to match and passes the data to
 * playWebVideo. On the scene's first load it also asks WebVideoContext for updated details of the
 * recently played (-99) or favorite (-98) videos. Those results arrive through the
 * notify_singlewebvideo_changed event.
 */
package com.jalronor.android.scene;

import com.jalronor.android.model.VideoDataType;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.model.WebVideoPlayList;

import java.util.ArrayList;

final class LocalRecordLoader extends Thread {
    final WebVideoListScene scene;
    final int mode;
    final int pageType;
    final int requestId;
    final long requestImg;
    final String requestTime;

    LocalRecordLoader(WebVideoListScene webVideoListScene, String requestTime, long requestImg, int requestId, int pageType, int mode) {
        this.scene = webVideoListScene;
        this.requestTime = requestTime;
        this.requestImg = requestImg;
        this.requestId = requestId;
        this.pageType = pageType;
        this.mode = mode;
    }

    public final void run() {
        // A scene destroyed before the thread starts is left untouched.
        if (!scene.isDestroyed()) {
            String str = null;
            // requestTime is the filter string from WebVideoListScene.loadImage: "2" selects
            // playlists, and anything else, including null, selects web videos.
            if ("2".equals(requestTime)) {
                str = WebVideoPlayList.getLocalRecordWebVideoData(scene.listMode);
                scene.videoType = VideoDataType.VodPlayList;
            } else {
                str = WebVideo.getLocalRecordWebVideoData(scene.listMode);
                scene.videoType = VideoDataType.WebVideo;
            }
            scene.playWebVideo(null, requestImg, requestId, pageType, mode, str, false, false, 0);
            // initialLoad is cleared first so later reloads never repeat the upgrade request.
            if (scene.initialLoad) {
                scene.initialLoad = false;
                ArrayList<Integer> webVideoList;
                Integer[] ids;
                if (scene.listMode == -99) {
                    webVideoList = WebVideo.getRecentlyWebVideoIds();
                    // An empty array passed to toArray makes it allocate a correctly sized Integer
                    // array.
                    ids = new Integer[0];
                    WebVideoContext.shareInstance.getUpgradeAttentionAndRecentlyVideoList((Integer[]) webVideoList.toArray(ids), null, "notify_singlewebvideo_changed");
                } else if (scene.listMode == -98) {
                    webVideoList = WebVideo.getMyFavoriteWebVideoIds();
                    ids = new Integer[0];
                    WebVideoContext.shareInstance.getUpgradeAttentionAndRecentlyVideoList((Integer[]) webVideoList.toArray(ids), null, "notify_singlewebvideo_changed");
                }
            }
        }
    }
}
