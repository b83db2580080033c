/*
 * Deletes one favorite on a background thread. The task id is removed from favorites for the
 * scene's current videoType and that item is re-checked. Observers and the scene manager are then
 * told the data changed.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.model.MyFavorite;
import com.jalronor.android.model.VideoDataType;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoPlayList;

final class DeleteFavoriteThread extends Thread {
    final DeleteFavoriteClickListener listener;

    DeleteFavoriteThread(DeleteFavoriteClickListener deleteFavoriteClickListener) {
        this.listener = deleteFavoriteClickListener;
    }

    public final void run() {
        if (listener.task.scene.videoType == VideoDataType.WebVideo) {
            MyFavorite.deleteFavorite(listener.task.id, VideoDataType.WebVideo);
            WebVideo.checkWebVideo(listener.task.id);
        } else if (listener.task.scene.videoType == VideoDataType.VodPlayList) {
            MyFavorite.deleteFavorite(listener.task.id, VideoDataType.VodPlayList);
            WebVideoPlayList.checkVodPlayList(listener.task.id);
        }
        // The "notifyed" argument makes WebVideoListScene.notify skip its own delayed refresh,
        // because the direct SceneDataChangedNotify on the next line refreshes the scene instead.
        ObserverManager.getInstance().notify("notify_myfavorite_changed", "notifyed", null);
        SceneManager.shared.SceneDataChangedNotify();
    }
}
