/*
 * Refreshes the info page from play history once the current video's info is loaded; it runs from
 * the main handler as the scene's positionCheckTask. While SceneManager has no scene type yet, it
 * reposts itself every 100 ms. Otherwise it consumes the needsPositionUpdate flag set by the
 * scene's position notification. It then pushes per-episode status and progress to the GL thread,
 * rebuilds button labels that were deferred, and sends an overlay line naming the last played
 * item.
 */
package com.jalronor.android.scene;

import com.jalronor.android.R;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoCollection;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.model.WebVideoInfo;
import com.jalronor.android.model.WebVideoItem;

import java.util.ArrayList;

final class PlayHistoryRefreshTask implements Runnable {
    final WebVideoScene owner;

    PlayHistoryRefreshTask(WebVideoScene scene) {
        this.owner = scene;
    }

    @Override
    public final void run() {
        // Nothing runs for a scene without an activity or one that is suspended; onResume posts
        // the task again.
        if(owner.rootActivity != null && !owner.suspended) {
            WebVideo webVideo = WebVideoContext.shareInstance.getCurrentWebVideo();
            // Only the video this page shows counts; in any other case the else branch clears the
            // flag so a stale notification is not replayed later.
            if(webVideo != null && webVideo.getVideoInfo() != null && webVideo.id == owner.videoId) {
                WebVideoInfo videoInfo = webVideo.getVideoInfo();

                if(SceneManager.shared.isSceneTypeUnset()) {
                    if(owner.rootActivity != null && owner.rootActivity.MainHandler != null) {
                        // Removing the task before posting keeps at most one copy of it queued
                        // while the task waits for the scene type.
                        owner.rootActivity.MainHandler.removeCallbacks(owner.positionCheckTask);
                        owner.rootActivity.MainHandler.postDelayed(owner.positionCheckTask, 100);
                    }
                }
                else {
                    // The flag is read and cleared together, so each position notification drives
                    // at most one status refresh.
                    boolean notify = owner.needsPositionUpdate;
                    owner.needsPositionUpdate = false;
                    boolean isVideoSingle = videoInfo.isSingle();
                    if(notify && !isVideoSingle && videoInfo.getWebVideoCollection() != null) {
                        WebVideoCollection collection = videoInfo.getWebVideoCollection();
                        int collectionId = collection.getCollectionId();
                        WebVideoItem lastUpdateEpisode = videoInfo.lastUpdateEpisode;
                        // The last updated episode is marked only if it belongs to the collection
                        // being listed; an episode from another collection could otherwise match
                        // by number alone.
                        if (lastUpdateEpisode != null && lastUpdateEpisode.collectionId != collectionId) {
                            lastUpdateEpisode = null;
                        }
                        WebPlayHistory webPlayHistory = WebPlayHistory.getHistory(owner.videoId);
                        ArrayList<WebPlayHistory> playHistoryList = WebPlayHistory.getHistoryList(owner.videoId, collectionId);
                        if(playHistoryList != null && playHistoryList.size() > 0) {
                            for(WebPlayHistory playHistory : playHistoryList) {
                                if(playHistory != null) {
                                    int episodeStatus = 0;
                                    // Status 1 marks the episode stored in getHistory for this
                                    // video and also moves focus to it. Status 2 marks the last
                                    // updated episode. Every other played episode gets 0.
                                    if (webPlayHistory != null && webPlayHistory.episode == playHistory.episode) {
                                        episodeStatus = 1;
                                        if (owner.rootActivity != null && !owner.suspended) {
                                            owner.rootActivity.runOnGLThread(new EpisodeFocusTask(owner, playHistory.episode));
                                        }
                                    } else {
                                        if (lastUpdateEpisode != null && lastUpdateEpisode.number == playHistory.episode) {
                                            episodeStatus = 2;
                                        }
                                    }
                                    if(owner.rootActivity != null && !owner.suspended) {
                                        // The play percent is scaled and truncated, so 0.456
                                        // becomes 45.
                                        owner.rootActivity.runOnGLThread(new UpdateItemStatusTask(owner, episodeStatus, (int)(playHistory.getPlayPercent() * 100), playHistory.episode));
                                    }
                                }
                            }
                        }
                    }
                    // This flag is set when ShowPlayerButtonsTask met a suspended scene, so the
                    // labels are built again here.
                    if(owner.pendingInfoUpdate) {
                        owner.pendingInfoUpdate = false;
                        owner.updatePlayerButtons(videoInfo, isVideoSingle);
                    }

                    if(owner.rootActivity != null && notify && videoInfo != null && videoInfo.id == owner.videoId && videoInfo.getCurrentItem() != null) {
                        String subTitle = "";
                        if(!isVideoSingle) {
                            subTitle = videoInfo.getCurrentItem().title;
                            WebVideoCollection videoCollection = videoInfo.getNavById(videoInfo.getCurrentItem().collectionId);
                            if(videoCollection != null)
                                subTitle = String.format("%s%s", videoCollection.getTitle(), subTitle);
                        }
                        owner.sendOverlayMessage(0, owner.rootActivity.getString(isVideoSingle ? R.string.webplayer_playvideo_sub : R.string.webplayer_lastplay), subTitle);
                    }
                }
            }
            else {
                owner.needsPositionUpdate = false;
            }
        }
    }
}
