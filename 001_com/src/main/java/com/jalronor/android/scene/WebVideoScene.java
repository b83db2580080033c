/*
 * Runs the web video info page. Engine events arrive through loadImage and handleGLEvent; most
 * event types start a worker thread (video info, collection or episode list), toggle a favorite,
 * start a history sync or handle the two-press refresh tip. Workers and callbacks write back into
 * the package-private fields here and call playWebVideo, updatePlayerButtons and
 * sendOverlayMessage. UI updates reach the engine on the GL thread, while button display and the
 * play-history refresh run on the activity's main handler.
 */
package com.jalronor.android.scene;

import android.view.Gravity;

import com.belnovio.android.plugin.IDataPlugin;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.R;
import com.jalronor.android.TransferRouter;
import com.jalronor.android.activity.Cocos2dRootActivity;
import com.jalronor.android.model.MyFavorite;
import com.jalronor.android.model.TileData;
import com.jalronor.android.model.TransferData;
import com.jalronor.android.model.VideoDataType;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoCollection;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.model.WebVideoInfo;
import com.jalronor.android.model.WebVideoItem;

import java.util.HashMap;
import java.util.Timer;

public final class WebVideoScene extends Scene implements MRObserver {
    /**
     * Passed inverted as the use-cache flag to the video info, collection and episode list
     * loaders.
     */
    boolean noCache = false;
    /**
     * Set when a favorite is added or removed; onDestroy then broadcasts notify_myfavorite_changed
     * once.
     */
    private boolean favoriteChanged = false;
    boolean isFavorite = false;
    /**
     * Holds the nav id from the last accepted type 12 event. It is used for type 3/9 loads with
     * arg5 of 5 and to filter type 24 GL events.
     */
    int selectedEpisode = 0;
    /**
     * True between the first and second press of a type 16 refresh; the second press or
     * onTipTimeout resets it.
     */
    boolean tipShowing = false;
    int videoId;

    private Timer tipTimer = null;

    /**
     * Set by the position-changed notification and consumed by PlayHistoryRefreshTask.
     */
    boolean needsPositionUpdate;
    /**
     * Set when button labels could not be shown because the scene was suspended;
     * PlayHistoryRefreshTask rebuilds the labels when this is true.
     */
    boolean pendingInfoUpdate = false;

    /**
     * Kept so onResume can publish this video into WebVideoContext again.
     */
    WebVideo currentVideo = null;

    /**
     * A single instance is used so removeCallbacks can drop an already queued copy before each
     * repost.
     */
    final Runnable positionCheckTask = new PlayHistoryRefreshTask(this);

    public WebVideoScene(Cocos2dRootActivity rootActivity, int videoId, String newSceneKey, boolean isPriorScene) {
        super(rootActivity, "MoliTVUI/webvideoinfo.json", 4, newSceneKey, isPriorScene);
        this.videoId = videoId;
        this.noCache = false;
        // onDestroy undoes this registration.
        ObserverManager.getInstance().addObserver("notify_webvideoplayposition_changed", this);
    }

    /**
     * Text and extras must be non-null, and while the scene is suspended the message is dropped
     * rather than queued. The types used here are 0 for the last-play line, -1 for the button JSON
     * and 3 for the favorite label.
     */
    synchronized void sendOverlayMessage(int type, String text, String extras) {
        if(rootActivity != null && !suspended && text != null && extras != null) {
            rootActivity.runOnGLThread(new UpdateBtnInfoTask(this, type, text, extras));
        }
    }

    /**
     * Builds the label map for the play, episode, update and favorite buttons and posts it through
     * ShowPlayerButtonsTask after 20 ms. An offline video gets only the offline label and the
     * favorite label. Any exception is swallowed, so a failure shows no new buttons instead of
     * reaching the caller.
     */
    void updatePlayerButtons(WebVideoInfo videoInfo, boolean isSingle) {
        try {
            if(rootActivity != null && videoInfo != null && videoInfo.id == videoId) {
                HashMap<String, String> buttonLabels = new HashMap<String, String>();
                if (videoInfo.isVideoOffline()) {
                 buttonLabels.put("lastplaytitle", videoInfo.getVideoOfflineLable());
                  buttonLabels.put("lastplaysubtitle", "");
                } else {
                    // With a next item, a series shows last-play or play wording depending on
                    // whether history exists, and its subtitle is the collection title followed by
                    // the item title. A single video shows the sub wording.
                    WebVideoItem nextItem = videoInfo.getNextPlayItemCocos2d(true);
                    if(nextItem != null) {
                        String lastPlaySubtitle = "";
                        WebVideoCollection currentCollection = videoInfo.getNavById(nextItem.collectionId);
                        if(!isSingle) {
                            WebPlayHistory playHistory = WebPlayHistory.getHistory(videoInfo.id);
                            String titleText = rootActivity.getString(playHistory != null ? R.string.webplayer_lastplay : R.string.webplayer_playvideo);
                            lastPlaySubtitle = Utility.checkNullString(nextItem.title);
                            if(currentCollection != null) {
                                // Writes the resolved collection's id back into the item object
                                // returned by getNextPlayItemCocos2d.
                                nextItem.collectionId = currentCollection.getCollectionId();
                                lastPlaySubtitle = String.format("%s%s", Utility.checkNullString(currentCollection.getTitle()), lastPlaySubtitle);
                            }
                            buttonLabels.put("lastplaytitle", titleText);
                        }
                        else {
                            buttonLabels.put("lastplaytitle", rootActivity.getString(R.string.webplayer_playvideo_sub));
                        }
                        buttonLabels.put("lastplaysubtitle", lastPlaySubtitle);
                    }
                    else if(isSingle) {
                        buttonLabels.put("lastplaytitle", rootActivity.getString(R.string.webplayer_playvideo));
                        buttonLabels.put("lastplaysubtitle", "");
                    }
                    if(!videoInfo.isSingle()) {
                        buttonLabels.put("episodetitle", rootActivity.getString(R.string.webplayer_switchepisode));
                        // The update button appears only when the last updated episode differs
                        // from the next item in collection or in number, so it is not offered for
                        // the episode the play button already covers.
                        if ((videoInfo.lastUpdateEpisode != null) && nextItem != null && (nextItem.collectionId != videoInfo.lastUpdateEpisode.collectionId || videoInfo.lastUpdateEpisode.number != nextItem.number)) {
                            buttonLabels.put("updatetitle", rootActivity.getString(R.string.webplayer_update));
                            WebVideoCollection currentCollection = videoInfo.getNavById(videoInfo.lastUpdateEpisode.collectionId);
                            String updateSubtitle = Utility.checkNullString(videoInfo.lastUpdateEpisode.title);
                            if(currentCollection != null) {
                                updateSubtitle = String.format("%s%s", Utility.checkNullString(currentCollection.getTitle()), updateSubtitle);
                            }
                            buttonLabels.put("updatesubtitle", updateSubtitle);
                        }
                    }
                }
                // The favorite label is added in every case and reflects isFavorite as set by
                // LoadVideoInfoTask or by the type 14 toggle.
                buttonLabels.put("favoritetitle", rootActivity.getString(isFavorite ? R.string.webplayer_unfavorite : R.string.webplayer_favorite));
                postToMainHandler(new ShowPlayerButtonsTask(this, videoInfo, buttonLabels), 20);
            }
        }
        catch (Exception ignored) {}
    }

    // utility

    void postToMainHandler(Runnable task, long delay) {
        // Removing the task first means a repost restarts the delay instead of queuing a second
        // run of the same Runnable.
        if (rootActivity != null && rootActivity.MainHandler != null && task != null) {
            rootActivity.MainHandler.removeCallbacks(task);
            rootActivity.MainHandler.postDelayed(task, delay);
        }
    }

    /**
     * Sends one episode's status and play percent to the GL thread; dropped while suspended.
     */
    void updateItemStatus(int status, int percent, int episode) {
        if (rootActivity != null && !suspended) {
            rootActivity.runOnGLThread(new UpdateItemStatusTask(this, status, percent, episode));
        }
    }

    /**
     * The refresh tip's time is up, so the next type 16 event counts as a first press again.
     */
    void onTipTimeout() {
        tipShowing = false;
        cancelTipTimer();
    }

    /**
     * A cancelled Timer cannot take new tasks, so the field is set to null and the next tip
     * creates a fresh timer.
     */
    private void cancelTipTimer() {
        if(tipTimer != null) {
            tipTimer.cancel();
            tipTimer.purge();
            tipTimer = null;
        }
    }

    @Override
    public final void loadImage(final long startTime, final int arg1, final int arg2, int arg3, int arg4, final int arg5, final String value) {
        if(!isDestroyed()) {
            // arg1 is added to keyCodes only when absent, so the list holds no duplicates.
            if(!keyCodes.contains(arg1))
                keyCodes.add(arg1);
            switch(arg3) {
                case 3:
                case 9:
                    // For arg5 of 5 with an episode selected, the selected nav id replaces
                    // startTime. For example, selectedEpisode 4 sends 4, while selectedEpisode 0
                    // keeps startTime.
                    final long imageParam = (arg5 == 5 && selectedEpisode > 0) ? selectedEpisode : startTime;
                    super.loadImage(imageParam, arg1, arg2, arg3, arg4, arg5, value);
                    break;

                case 10:
                    // A positive arg5 switches the page to that video id and clears the shared
                    // current video. The related-video stat is recorded first, with the outgoing
                    // and incoming ids; going from 12 to 34 records "12_34".
                    if (arg5 > 0) {
                        if (videoId > 0) {
                            IDataPlugin dataPlugin = PluginFactory.single().getDataPlugin();
                            if (dataPlugin != null) {
                                HashMap<String, Object> extras = new HashMap<String, Object>();
                                extras.put("id", videoId);
                                // This is data plugin query 10009 for the outgoing video; only a
                                // Boolean true records the event.
                                Object trackingPointResult = dataPlugin.getData(10009, extras);
                                if (trackingPointResult != null && trackingPointResult instanceof Boolean) {
                                    boolean isClickedAd = (Boolean) trackingPointResult;
                                    if (isClickedAd)
                                        MoliStatHelper.recordTypedEvent("ViewVideoRelated", String.format("%d_%d", videoId, arg5));
                                }
                            }
                        }
                        videoId = arg5;
                        WebVideoContext.shareInstance.setCurrentWebVideo(null);
                    }
                    // State from the previous video is reset and the tip timer cancelled before
                    // the new info load starts.
                    needsPositionUpdate = false;
                    isFavorite = false;
                    tipShowing = false;
                    pendingInfoUpdate = false;
                    cancelTipTimer();
                    new Thread(new LoadVideoInfoTask(this, startTime, arg1, arg2, arg3)).start();
                    break;

                case 11:
                case 13:
                    new Thread(new LoadCollectionTask(this, arg3, startTime, arg1, arg2)).start();
                    break;

                case 12:
                    // Only a positive nav id is handled, and only if the shared current video's
                    // info belongs to this page; otherwise selectedEpisode keeps its old value.
                    if(arg4 > 0) {
                        tipShowing = false;
                        needsPositionUpdate = false;
                        cancelTipTimer();
                        WebVideo webVideo = WebVideoContext.shareInstance.getCurrentWebVideo();
                        if (webVideo != null && webVideo.getVideoInfo() != null && webVideo.getVideoInfo().id == videoId) {
                            selectedEpisode = arg4;
                            new Thread(new LoadEpisodeListTask(this, webVideo, arg4, startTime, arg1, arg2, arg3)).start();
                        }
                    }
                    break;

                case 14:
                    WebVideo webVideo = WebVideoContext.shareInstance.getCurrentWebVideo();
                    if (webVideo != null && webVideo.id == videoId) {
                        // Adding stores the video and a favorite stamped with the current time,
                        // then relabels the button with the unfavorite text. Removing happens only
                        // if a favorite record exists.
                        if (!isFavorite) {
                            MoliStatHelper.recordEvent("FavVideo", new String[]{"video"}, new String[]{String.valueOf(webVideo.id)});
                            WebVideo.insert(webVideo);
                            MyFavorite.insertFavorite(webVideo.id, System.currentTimeMillis(), VideoDataType.WebVideo);
                            favoriteChanged = true;
                            isFavorite = true;
                            sendOverlayMessage(3, rootActivity.getString(R.string.webplayer_unfavorite), "");
                        } else {
                            MyFavorite favorite = MyFavorite.getFavoriteByWebVideoId(webVideo.id, VideoDataType.WebVideo);
                            if (favorite != null) {
                                MyFavorite.deleteFavorite(webVideo.id, VideoDataType.WebVideo);
                                WebVideo.checkWebVideo(webVideo.id);
                                isFavorite = false;
                                favoriteChanged = true;
                                sendOverlayMessage(3, rootActivity.getString(R.string.webplayer_favorite), "");
                            }
                        }
                    }
                    break;

                case 15:
                    Utility.runInBackground(new WebVideoHistorySyncTask(this));
                    break;

                case 16:
                    // An empty value does nothing. The first press shows the tip, schedules
                    // WebVideoRefreshTask for 2100 ms later and plays with the first boolean
                    // false. A second press before then cancels the timer, hides the toast and
                    // plays with that flag set to true.
                    if(!Utility.stringIsEmpty(value)) {
                        if(!tipShowing) {
                            tipShowing = true;
                            String formatString = rootActivity.getString(Utility.isTV() ? R.string.webplayer_refresh_tip_tv : R.string.webplayer_refresh_tip_nontv);
                            rootActivity.showMessage(String.format(formatString, value), Gravity.BOTTOM);
                            cancelTipTimer();
                            // Timer(true) runs its task on a daemon thread, so a pending tip does
                            // not keep the process alive.
                            tipTimer = new Timer(true);
                            tipTimer.schedule(new WebVideoRefreshTask(this), 2100);
                            playWebVideo(null, startTime, arg1, arg2, arg3, "", false, false, 0);
                        } else {
                            cancelTipTimer();
                            rootActivity.disMissToast();
                            tipShowing = false;
                            playWebVideo(null, startTime, arg1, arg2, arg3, "", true, false, 0);
                        }
                    }
                    break;

                case 21:
                    MoliStatHelper.recordEvent("SearchStar", new String[]{"star"}, new String[]{value});
                    // Routes the star name held in value to a web video transfer.
                    TransferRouter.handleTransfer(rootActivity, new TransferData(TileData.TileDataType.WebVideo.ordinal(), Integer.valueOf(-93), null, value));
                    break;

                default:
                    super.loadImage(startTime, arg1, arg2, arg3, arg4, arg5, value);
                    break;
            }
        }
    }

    /**
     * Points the open scene at another video: the engine reloads the info page for it.
     */
    public final void setWebVideoId(int webVideoId) {
        if (rootActivity != null) {
            rootActivity.runOnGLThread(new ReloadWebVideoTask(this, webVideoId));
        }
    }

    /**
     * EpisodeFocusTask checks the activity and suspension again on the GL thread before forwarding
     * the change.
     */
    public final void onEpisodeFocusChanged(int episodeIndex) {
        if(rootActivity != null) {
            rootActivity.runOnGLThread(new EpisodeFocusTask(this, episodeIndex));
        }
    }

    /**
     * Events with arg0 of zero or less always pass. For videoId 7 and selectedEpisode 3, a type 24
     * event with arg0 3 passes and one with 7 is dropped, while a type 5 event passes only with 7.
     */
    @Override
    public final void handleGLEvent(final long arg0, final int arg1, final int arg2, final int arg3, final int arg4, final int arg5, final String arg6) {
        // type 24 events must match the selected episode, all others the current video
        if(arg0 <= 0 || (arg3 != 24 || arg0 == selectedEpisode) && (arg3 == 24 || arg0 == videoId))
            super.handleGLEvent(arg0, arg1, arg2, arg3, arg4, arg5, arg6);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Republishes this page's video in the shared context, then schedules a history refresh
        // after 300 ms.
        if(currentVideo != null) {
            WebVideoContext.shareInstance.setCurrentWebVideo(currentVideo);
        }
        postToMainHandler(positionCheckTask, 300);
    }

    @Override
    public final void onDestroy() {
        WebVideoContext.shareInstance.setVideoIdFromSearch(0);
        // Removing the observer and the queued positionCheckTask keeps neither from acting on this
        // scene once it is destroyed.
        ObserverManager.getInstance().removeObserver(this);
        pendingInfoUpdate = false;
        if(rootActivity != null && rootActivity.MainHandler != null && positionCheckTask != null)
            rootActivity.MainHandler.removeCallbacks(positionCheckTask);
        if (favoriteChanged) {
            ObserverManager.getInstance().notify("notify_myfavorite_changed", null, null);
        }
        cancelTipTimer();
        currentVideo = null;
        super.onDestroy();
    }

    @Override
    public final void notify(String action, Object arg0, Object arg1) {
        if("notify_webvideoplayposition_changed".equals(action)) {
            WebVideo webVideo = WebVideoContext.shareInstance.getCurrentWebVideo();
            // This only sets the flag; nothing is posted here, so it is consumed the next time
            // positionCheckTask runs.
            if (webVideo != null && webVideo.id == videoId) {
                needsPositionUpdate = true;
            }
        }
    }
}
