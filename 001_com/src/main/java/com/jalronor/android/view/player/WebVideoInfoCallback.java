/*
 * Turns the WebVideoInfo returned by the intro request into a WebVideo, makes it current and
 * stores it. For multi-episode videos it then loads the episode list. For single videos it fills
 * the task's item from a matching episode and writes its play history. task.item is changed in
 * place, so the task sees the new episode fields.
 */
package com.jalronor.android.view.player;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.model.WebVideoInfo;
import com.jalronor.android.model.WebVideoItem;

/** Receives remote video info after WebVideoHistoryTask requests it. */
final class WebVideoInfoCallback implements AsyncRequest {
    final WebVideoHistoryTask task;

    WebVideoInfoCallback(WebVideoHistoryTask task) {
        this.task = task;
    }

    @Override
    public void RequestError(Object tag, int error, String msg) {
    }

    @Override
    public void RequestComplete(Object tag, Object data) {
        // A null result, or a result of any other type, leads to no action.
        if (data != null && data instanceof WebVideoInfo) {
            WebVideoInfo videoInfo = (WebVideoInfo) data;
            WebVideo webVideo = new WebVideo();
            webVideo.id = videoInfo.id;
            // An empty image URL falls back to the app's image URL built from the video id.
            webVideo.icon = Utility.stringIsEmpty(videoInfo.imgUrl) ? AppConfig.getImageUrl(videoInfo.id)
                    : videoInfo.imgUrl;
            webVideo.label = videoInfo.label;
            webVideo.name = videoInfo.title;
            webVideo.videoDefinition = videoInfo.vd;
            webVideo.setVideoInfo(videoInfo);

            WebVideoContext.shareInstance.setCurrentWebVideo(webVideo);
            WebVideo.insert(webVideo);
            // Multi-episode videos load their episode list through WebVideoContext.
            if (!videoInfo.isSingle()) {
                WebVideoContext.shareInstance.getEpisodeList(task.item.videoId,
                        task.item.episodeId, task.item.collectionId, true);
            } else {
                WebVideoItem lastUpdateEpisode = videoInfo.lastUpdateEpisode;
                WebVideoItem recommond = videoInfo.recommond;
                // An episode matches when its video id equals the item's and either its episodeId
                // or its number matches; for example, item episode 3 matches number 3 even if the
                // episodeIds differ. lastUpdateEpisode is tried before recommond.
                if (lastUpdateEpisode != null
                        && task.item.videoId == lastUpdateEpisode.videoId
                        && (task.item.episodeId == lastUpdateEpisode.episodeId || task.item.episode == lastUpdateEpisode.number)) {
                    task.item.episodeTitle = lastUpdateEpisode.title;
                    task.item.episodeDesc = lastUpdateEpisode.desc;
                    task.item.collectionId = lastUpdateEpisode.collectionId;
                    task.item.episodeId = lastUpdateEpisode.episodeId;
                    task.item.episode = lastUpdateEpisode.number;
                } else if (recommond != null
                        && task.item.videoId == recommond.videoId
                        && (task.item.episodeId == recommond.episodeId || task.item.episode == recommond.number)) {
                    task.item.episodeTitle = recommond.title;
                    task.item.episodeDesc = recommond.desc;
                    task.item.collectionId = recommond.collectionId;
                    task.item.episodeId = recommond.episodeId;
                    task.item.episode = recommond.number;
                }
                // The history row is written even when no episode matched, using the item's own
                // fields and a duration of 0.
                WebPlayHistory.insertHistory(task.item.videoId, task.item.videoPath,
                        task.item.position, 0, task.item.collectionId,
                        task.item.episode, task.item.episodeId,
                        task.item.episodeTitle, task.item.episodeDesc);
            }
        }
    }
}
