/*
 * Shows the user's recently played (listMode -99) or favorite (-98) list. loadImage dispatches tab
 * text, background record loading, history clearing and confirmation dialogs. As an observer, it
 * handles favorite, play-position and playlist events by setting refreshPending and posting
 * refreshRunnable after 300 ms. Single-video updates are pushed to the GL thread instead.
 * Refreshes requested while suspended wait for onResume.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.activity.Cocos2dRootActivity;
import com.jalronor.android.model.VideoDataType;
import com.jalronor.android.model.WebVideo;

public final class WebVideoListScene extends Scene implements MRObserver {
    /**
     * True until the first LocalRecordLoader run, which then requests updated details for the
     * listed videos.
     */
    boolean initialLoad = true;
    // -99: recently played list, -98: favorites list
    int listMode;
    /**
     * Set when data changed or an update arrived while suspended; SceneRefreshPoller clears it
     * once it notifies.
     */
    boolean refreshPending = false;
    /**
     * Set by LocalRecordLoader to match the data last loaded; it decides which store the delete
     * and clear threads modify.
     */
    VideoDataType videoType = VideoDataType.WebVideo;
    /**
     * One shared instance, so each postDelayed call reuses the same poller.
     */
    final Runnable refreshRunnable = new SceneRefreshPoller(this);

    public WebVideoListScene(Cocos2dRootActivity root, int listMode, boolean create) {
        // The layout file depends on the scene manager version: below 201506050 the local-record
        // layout is used.
        super(root, SceneManager.shared.getVersion() < 201506050 ? "MoliTVUI/localrecordvideolist.json" : "MoliTVUI/uservideolist.json", 3, null, create);
        this.listMode = listMode;
        // All four registrations are undone in onDestroy.
        ObserverManager.getInstance().addObserver("notify_myfavorite_changed", this);
        ObserverManager.getInstance().addObserver("notify_webvideoplayposition_changed", this);
        ObserverManager.getInstance().addObserver("notify_singlewebvideo_changed", this);
        ObserverManager.getInstance().addObserver("notify_fliptopic_playitem_recent", this);
    }

    /**
     * Mode 1 shows the tab labels and mode 3 goes to Scene. Mode 5 loads records in the
     * background, using filter as the type selector, and mode 6 clears recent history. Mode 22
     * shows a confirm dialog with filter as the message and httpMode as the item id.
     */
    public final void loadImage(long requestId, int index, int pageType, int mode, int hasFilter, int httpMode, String filter) {
        if (!isDestroyed()) {
            if (!keyCodes.contains(index)) {
                keyCodes.add(index);
            }
            switch (mode) {
                case 1:
                    playWebVideo("", requestId, index, pageType, mode, rootActivity.getString(R.string.record_list_tabs), false, false, 0);
                    return;
                case 3:
                    super.loadImage(requestId, index, pageType, mode, hasFilter, httpMode, filter);
                    return;
                case 5:
                    new LocalRecordLoader(this, filter, requestId, index, pageType, mode).start();
                    return;
                case 6:
                    new RecentHistoryClearer(this, requestId, index, pageType, mode).start();
                    return;
                case 22:
                    // The dialog needs a positive id and a non-empty message. Requests are passed
                    // along so a clear-all can reload with the same arguments.
                    if (httpMode > 0 && !Utility.stringIsEmpty(filter) && rootActivity != null && rootActivity.MainHandler != null) {
                        if (listMode == -99) {
                            rootActivity.MainHandler.post(new ShowHistoryDialogTask(this, filter, httpMode, requestId, index, pageType));
                            return;
                        } else if (listMode == -98) {
                            rootActivity.MainHandler.post(new ShowFavoriteDialogTask(this, filter, httpMode));
                            return;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                default:
                    return;
            }
        }
    }

    /**
     * A refresh skipped while suspended runs 300 ms after resuming.
     */
    public final void onResume() {
        super.onResume();
        if (refreshPending && rootActivity != null && rootActivity.MainHandler != null) {
            rootActivity.MainHandler.postDelayed(refreshRunnable, 300);
        }
    }

    public final void onDestroy() {
        ObserverManager.getInstance().removeObserver(this);
        super.onDestroy();
    }

    /**
     * True only for the recently played list.
     */
    public final boolean isWebVideoMode() {
        return listMode == -99;
    }

    public final void notify(String event, Object arg1, Object arg2) {
        if (!isDestroyed()) {
            int i;
            // Events whose first argument is "notifyed", such as those from DeleteFavoriteThread,
            // come from code that already refreshed the scene, so they are ignored.
            if ("notify_myfavorite_changed".equals(event) && listMode == -98 && !"notifyed".equals(arg1)) {
                refreshPending = true;
                // While suspended only the flag is set, and onResume posts the refresh.
                if (rootActivity != null && rootActivity.MainHandler != null && !suspended) {
                    rootActivity.MainHandler.postDelayed(refreshRunnable, 300);
                }
            } else if ("notify_webvideoplayposition_changed".equals(event) && listMode == -99 && !"notifyed".equals(arg1) && videoType == VideoDataType.WebVideo) {
                refreshPending = true;
                if (rootActivity != null && rootActivity.MainHandler != null && !suspended) {
                    rootActivity.MainHandler.postDelayed(refreshRunnable, 300);
                }
            } else if ("notify_singlewebvideo_changed".equals(event)) {
                if (rootActivity == null || arg2 == null || !(arg2 instanceof WebVideo)) {
                    return;
                }
                WebVideo webVideo = (WebVideo) arg2;
                if (arg1 == null || !(arg1 instanceof Integer)) {
                    // A missing or non-Integer first argument defaults the flag to 1: for example
                    // arg1 = 3 passes 3, and null passes 1.
                    i = 1;
                } else {
                    i = ((Integer) arg1).intValue();
                }
                int webVideoId = webVideo.id;
                String label = webVideo.label;
                String name = webVideo.name;
                String icon = webVideo.icon;
                // Ids of 0 or below are not forwarded.
                if (webVideoId > 0 && rootActivity != null) {
                    rootActivity.runOnGLThread(new WebVideoUpdateTask(this, label, name, icon, webVideoId, i));
                }
            } else if ("notify_fliptopic_playitem_recent".equals(event) && listMode == -99 && videoType == VideoDataType.VodPlayList) {
                refreshPending = true;
                if (rootActivity != null && rootActivity.MainHandler != null && !suspended) {
                    rootActivity.MainHandler.postDelayed(refreshRunnable, 300);
                }
            }
        }
    }
}
