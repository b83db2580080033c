/*
 * After a web video item is played, this task makes sure the video's info and episode list are
 * loaded, saves the current WebVideo and writes a play history row. Info already held in
 * WebVideoContext is used directly. Otherwise the info is requested and WebVideoInfoCallback
 * finishes the work, including its own history write for single videos.
 */
package com.jalronor.android.view.player;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.model.WebVideoInfo;
import com.jalronor.android.model.WebVideoItemCollection;
import com.jalronor.android.model.WebVideoPlayItem;

/** Updates web video info and play history for a played item. */
final class WebVideoHistoryTask implements Runnable {
    final PlayerManager player;
    final WebVideoPlayItem item;

    WebVideoHistoryTask(PlayerManager player, WebVideoPlayItem item) {
        this.player = player;
        this.item = item;
    }

    @Override
    public void run() {
        // Info and episode loading only happen when the play list has been played at most once.
        if (player.playList != null && player.playList.getPlayCount() <= 1) {
            WebVideo webVideo = WebVideoContext.shareInstance.getCurrentWebVideo();
            if (webVideo != null && webVideo.id == item.videoId
                    && webVideo.getVideoInfo() != null) {
                WebVideoInfo videoInfo = webVideo.getVideoInfo();
                // Single videos need no episode list.
                if (videoInfo != null && !videoInfo.isSingle()) {
                    WebVideoItemCollection collection = webVideo.getVideoInfo()
                            .getWebVideoItemCollection(item.collectionId);
                    // An empty collection is loaded; an already loaded one is announced to
                    // observers with the item's episodeId.
                    if (collection != null && (collection.getItems() == null
                            || collection.getItems().size() == 0)) {
                        WebVideoContext.shareInstance.getEpisodeList(
                                item.videoId, item.episodeId, item.collectionId, true);
                    }
                    else if (collection != null) // already loaded: handed over as the load does
                        ObserverManager.getInstance().notify("notify_episodelist_changed", Integer.valueOf(item.episodeId), collection);
                }
            } else {
                // This branch is reached when the current WebVideo is missing, belongs to another
                // video or has no info. The callback receives this task so it can read and update
                // item.
                String url = AppConfig.getVideoIntroUrl(item.videoId);
                WebDataApi.loadWebVideoIntro(url, new WebVideoInfoCallback(this),
                        Integer.valueOf(0), true);
            }
        }

        // The current WebVideo is stored only for MRBaseActivity hosts, and only when it matches
        // the item's video.
        if (player.context != null && player.context instanceof MRBaseActivity) {
            WebVideo webVideo = WebVideoContext.shareInstance.getCurrentWebVideo();
            if (webVideo != null && webVideo.id == item.videoId) {
                WebVideo.insert(webVideo);
            }
        }
        // A row needs a positive episode and a positive episodeId; its duration is stored as 0.
        if (item != null && item.episode > 0 && item.episodeId > 0) {
            WebPlayHistory.insertHistory(item.videoId, item.videoPath,
                    item.position, 0, item.collectionId, item.episode,
                    item.episodeId, item.episodeTitle, item.episodeDesc);
        }
    }
}
