/*
 * Handles the reply to LoadVideoInfoTask's intro request. It plays the cached intro JSON through
 * the scene, then makes the parsed WebVideoInfo the scene's current video. A successful reply uses
 * the returned WebVideoInfo. On error, or when the reply holds no WebVideoInfo, the cached JSON is
 * parsed instead, so the page can still be set up from cache. Setting the current video also
 * rebuilds the player buttons, starts a background info update and shows the offline message for
 * an offline video.
 */
package com.jalronor.android.scene;

import android.view.Gravity;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.net.util.JsonParser;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.model.WebVideoInfo;

import org.json.JSONObject;

final class VideoInfoRequestCallback implements AsyncRequest {
    final LoadVideoInfoTask task;
    final String url;

    VideoInfoRequestCallback(LoadVideoInfoTask task, String url) {
        this.task = task;
        this.url = url;
    }

    @Override
    public final void RequestComplete(Object tag, Object result) {
        // A reply is dropped if it arrives after the activity is gone or if it is tagged with
        // another video id; the tag must be an Integer.
        if (task.owner.rootActivity != null && ((Integer) tag).intValue() == task.owner.videoId) {
            WebVideoInfo videoInfo = null;
            // Any other result, including null, is handled as an error with code 0, which then
            // takes the cache-parsing path.
            if (result != null && result instanceof WebVideoInfo) {
                videoInfo = (WebVideoInfo) result;
                // A WebVideoInfo for a different id is neither played nor stored.
                if (videoInfo.id == task.owner.videoId) {
                    String data = AppStartupHelper.escapeControlChars(CacheManager.readCache(url, CacheType.WebVideoData, false));
                    if (data == null)
                        data = "";
                    task.owner.playWebVideo(url, task.position, task.playerId, task.index, task.eventType, data, false, false, 0);
                }
            } else {
                RequestError(tag, 0, "");
            }
            if (videoInfo != null && videoInfo.id == task.owner.videoId) {
                // Clearing pendingInfoUpdate here stops PlayHistoryRefreshTask from building the
                // buttons a second time, since updatePlayerButtons runs just below.
                task.owner.pendingInfoUpdate = false;
                task.owner.currentVideo = new WebVideo();
                task.owner.currentVideo.id = videoInfo.id;
                // An empty imgUrl falls back to the image url derived from the video id.
                task.owner.currentVideo.icon = Utility.stringIsEmpty(videoInfo.imgUrl) ? AppConfig.getImageUrl(videoInfo.id) : videoInfo.imgUrl;
                task.owner.currentVideo.label = videoInfo.label;
                task.owner.currentVideo.name = videoInfo.title;
                task.owner.currentVideo.videoDefinition = videoInfo.vd;
                task.owner.currentVideo.setVideoInfo(videoInfo);
                // Publishing the video in the shared context is what PlayHistoryRefreshTask, the
                // type 12 handler and the favorite toggle look up by id.
                WebVideoContext.shareInstance.setCurrentWebVideo(task.owner.currentVideo);
                task.owner.updatePlayerButtons(videoInfo, videoInfo.isSingle());
                Utility.runInBackground(new UpdateWebVideoInfoTask(task.owner, videoInfo));
                if (videoInfo != null && videoInfo.isVideoOffline() && task.owner.rootActivity != null) {
                    task.owner.rootActivity.showMessage(videoInfo.getVideoOfflineMessage(), Gravity.BOTTOM);
                }
            }
        }
    }

    @Override
    public final void RequestError(Object tag, int code, String message) {
        if (task.owner.rootActivity != null && ((Integer) tag).intValue() == task.owner.videoId) {
            String data = AppStartupHelper.escapeControlChars(CacheManager.readCache(url, CacheType.WebVideoData, false));
            // The error path plays the cache with the error flag set and the code passed through;
            // a cache miss plays an empty string.
            task.owner.playWebVideo(url, task.position, task.playerId, task.index, task.eventType, data == null ? "" : data, false, true, code);
            Object jsonObject = JsonParser.parseJSONObject(data);
            if (jsonObject != null && jsonObject instanceof JSONObject) {
                // Only cached data that parses to a JSONObject with the current id sets up the
                // current video, repeating the success path's steps.
                WebVideoInfo videoInfo = WebVideoInfo.parseJson((JSONObject)jsonObject);
                if (videoInfo != null && videoInfo.id == task.owner.videoId) {
                    task.owner.pendingInfoUpdate = false;
                    task.owner.currentVideo = new WebVideo();
                    task.owner.currentVideo.id = videoInfo.id;
                    task.owner.currentVideo.icon = Utility.stringIsEmpty(videoInfo.imgUrl) ? AppConfig.getImageUrl(videoInfo.id) : videoInfo.imgUrl;
                    task.owner.currentVideo.label = videoInfo.label;
                    task.owner.currentVideo.name = videoInfo.title;
                    task.owner.currentVideo.videoDefinition = videoInfo.vd;
                    task.owner.currentVideo.setVideoInfo(videoInfo);
                    WebVideoContext.shareInstance.setCurrentWebVideo(task.owner.currentVideo);
                    task.owner.updatePlayerButtons(videoInfo, videoInfo.isSingle());
                    Utility.runInBackground(new UpdateWebVideoInfoTask(task.owner, videoInfo));
                    if (videoInfo != null && videoInfo.isVideoOffline() && task.owner.rootActivity != null) {
                        task.owner.rootActivity.showMessage(videoInfo.getVideoOfflineMessage(), Gravity.BOTTOM);
                    }
                }
            }
        }
    }
}
