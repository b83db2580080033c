/*
 * Singleton that turns a PlayItem or PlayListProvider into a PlayerActivity launch. play checks,
 * in order: for a context, for fallback libraries, for a running player, for playable content, for
 * network access and for subtitle choices, and only then calls a PlayerLaunchCallback. If a player
 * activity is already open, it is finished, the payload is parked in pendingItem, and
 * PlayerRetryTask re-checks every 30 ms until the activity is gone. The subtitle chooser shares
 * selectedSubtitleIndex with SubtitleSelectListener and SubtitleChoiceListener. The begin and end
 * notifications trigger replays and clear the running state.
 */
package com.jalronor.android;

import android.content.Context;
import android.view.View;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.PlayerActivity;
import com.jalronor.android.library.MediaInfoStore;
import com.jalronor.android.model.FileItem;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.model.PlayListProvider;
import com.jalronor.android.view.widget.DialogBuilder;

public final class PlayerLauncher implements MRObserver {
    /**
     * Created lazily in the synchronized getInstance, so the constructor's observer registration
     * happens once.
     */
    private static PlayerLauncher instance = null;
    /**
     * Every path in play that does not launch clears this flag, and PlayerLaunchCallback consumes
     * it on launch.
     */
    public static boolean rootPending = false;
    /**
     * Reset to 0 before the chooser opens, written by SubtitleSelectListener on each tap, and read
     * by SubtitleChoiceListener on confirm.
     */
    int selectedSubtitleIndex;
    /**
     * Holds the payload while an old player finishes. Each play call clears it first.
     */
    Object pendingItem;
    /**
     * Only one instance is ever used, so removeCallbacks in play can cancel a queued retry.
     */
    Runnable retryTask = new PlayerRetryTask(this);
    private Object beginPayload = null;
    Object playTarget = null;
    /**
     * Set by PlayerLaunchCallback.start and cleared by the end notification.
     */
    boolean playerRunning;

    private PlayerLauncher() {
        ObserverManager.getInstance().addObserver("notify_playactivity_begin", this);
        ObserverManager.getInstance().addObserver("notify_playactivity_end", this);
    }

    public static synchronized PlayerLauncher getInstance() {
        if (instance == null) {
            instance = new PlayerLauncher();
        }
        return instance;
    }

    public final void play(Object payload) {
        Context context = Utility.getContext();
        if (context == null) {
            return;
        }
        // Cancels any queued retry, so only the latest request proceeds.
        this.pendingItem = null;
        if (Utility.getMainHandler() != null) {
            Utility.getMainHandler().removeCallbacks(this.retryTask);
        }
        // When fallback libraries are in use, a dialog is shown on the UI thread and the request
        // is dropped.
        if (LibManager.isUsingFallback()) {
            Utility.postInUIThread(new ShowPlayDialogTask(this), 0);
            rootPending = false;
            return;
        }
        PlayerActivity activity = PlayerActivity.getInstance();
        // The running flag is set but no activity instance exists, so the request is dropped.
        if (this.playerRunning && activity == null) {
            rootPending = false;
        } else if (activity != null) {
            // Close the running player first and retry once it is gone
            if (!activity.isFinishing()) {
                activity.finish();
            }
            // PlayerRetryTask replays this payload once the activity is no longer finishing. If
            // there is no main handler, play simply ends here.
            this.pendingItem = payload;
            if (Utility.getMainHandler() != null) {
                Utility.getMainHandler().postDelayed(this.retryTask, 30);
                return;
            }
        } else {
            PlayListProvider provider;
            if (payload instanceof PlayItem) {
                // A single item is wrapped in a one-entry list positioned at index 0.
                provider = new PlayList();
                ((PlayList) provider).add((PlayItem) payload);
                provider.setCurrentPos(0);
            } else if (payload instanceof PlayListProvider) {
                provider = (PlayListProvider) payload;
            } else {
                rootPending = false;
                return;
            }
            // A provider with a play count of 0 has nothing to start.
            if (provider == null || provider.getPlayCount() == 0) {
                rootPending = false;
            } else {
                PlayItem startItem = provider.getStartItem();
                // URL items need checkNetwork to pass. Local items skip the check.
                if (!startItem.isURL() || Utility.checkNetwork()) {
                    PlayLaunchCallback callback = new PlayerLaunchCallback(this, context, provider);
                    if (startItem != null) {
                        // An item that already has a subtitle launches without any lookup.
                        if (!Utility.stringIsEmpty(startItem.subTitle)) {
                            callback.start();
                            return;
                        }
                        FileItem fileItem = null;
                        String[] strArr;
                        if (startItem.isURL()) {
                            // URL candidates come from the provider, keyed by the decoded video
                            // path.
                            strArr = provider == null ? null : provider.getSubTitles(Utility.decode(startItem.videoPath));
                        } else if (startItem.isLocal()) {
                            strArr = null;
                            // Cached media info marks the subtitle as ready. Without it, the
                            // folder is scanned for candidates, with the "no subtitle" label
                            // passed to the scan.
                            fileItem = MediaInfoStore.getMediaInfo(startItem.videoPath);
                            if (fileItem == null) {
                                strArr = Utility.getSubTitles(startItem.videoPath, context.getString(R.string.no_subtitle));
                            } else {
                                startItem.isSubTitleReady = true;
                            }
                        } else {
                            strArr = null;
                        }
                        // With no candidates or a ready subtitle, the launch happens at once,
                        // using the cached subtitle when there is one.
                        if (strArr == null || strArr.length <= 0 || startItem.isSubTitleReady) {
                            if (fileItem != null) {
                                startItem.subTitle = fileItem.subtitle;
                            }
                            String str = startItem.subTitle;
                            callback.start();
                            return;
                        }
                        this.selectedSubtitleIndex = 0;
                        // Only two or more candidates open the chooser. A single candidate
                        // launches directly and does not set subTitle.
                        if (strArr.length >= 2) {
                            Utility.showDialog(new DialogBuilder(context).setMessageResId(R.string.subtitle_choose_title).setItems(strArr, new SubtitleSelectListener(this)).setDefaultButton(R.string.ok, new SubtitleChoiceListener(this, strArr, startItem, callback)).show((View.OnClickListener) null));
                            return;
                        } else {
                            callback.start();
                            return;
                        }
                    }
                    callback.start();
                } else if (Utility.checkRealNetwork()) {
                    Utility.postInUIThread(new NetworkUnavailableDialogTask(this), 0);
                    rootPending = false;
                } else {
                    AppStartupHelper.showNoNetworkPrompt();
                    rootPending = false;
                }
            }
        }
    }

    public final Object getPlayTarget() {
        return this.playTarget;
    }

    /**
     * Clears the play target and begin payload, and drops any pending root launch.
     */
    public final void reset() {
        this.playTarget = null;
        this.beginPayload = null;
        rootPending = false;
    }

    @Override
    public final void notify(String event, Object payload, Object data) {
        // The begin event stores its payload and replays its data through play on the UI thread.
        if (event.equals("notify_playactivity_begin")) {
            this.beginPayload = payload;
            Utility.runInUIThread(new PlayItemTask(this, data));
        } else if (event.equals("notify_playactivity_end")) {
            // The end event marks the player as stopped so that later play calls can launch again.
            PlayerLauncher playerLauncher = getInstance();
            playerLauncher.playTarget = null;
            playerLauncher.playerRunning = false;
        }
    }
}
