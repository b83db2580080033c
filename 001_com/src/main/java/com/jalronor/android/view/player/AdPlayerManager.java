/*
 * Plays the ads of an AdSlot one after another in an overlay view placed over the PlayerView's
 * parent, then reports completion and tears itself down. startPlayback does one of three things:
 * it hands off to PremiumCheckTask when there is no slot, resumes an existing player, or starts
 * AdProgressThread and plays item 0. playItem creates a BasePlayer for each VideoResource and
 * skips any other resource. Player events come in through handleMessage and the listener
 * callbacks, and most of them are posted to task classes on the UI thread. The package-visible
 * fields player, playList, index, position and adView are shared with those helpers, and release
 * sets closed, after which restart, next and reopen do nothing.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.belnovio.android.ads.AdResource;
import com.belnovio.android.ads.AdSlot;
import com.belnovio.android.ads.VideoResource;
import com.belnovio.android.common.BuildType;
import com.belnovio.android.player.Anchor3JNILib;
import com.belnovio.android.player.BasePlayer;
import com.belnovio.android.player.NativePlayer;
import com.belnovio.android.player.OnPlayerEventListener;
import com.belnovio.android.player.PlayerConst;
import com.belnovio.android.player.SystemPlayer;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.CompletionListener;
import com.jalronor.android.MoliLogHelper;
import com.jalronor.android.R;
import com.jalronor.android.config.AppConfig;

import java.util.ArrayList;

public final class AdPlayerManager implements OnPlayerEventListener {

    BasePlayer player = null;
    private CompletionListener callback = null;
    AdSlot playList = null;
    private PlayerView playerView = null;
    private Context context = null;
    /**
     * Set only by release. Once it is true, restartCurrent, playNext and reopenCurrent do nothing,
     * and playItem will not run the end-of-list path again, so onComplete fires at most once.
     */
    boolean closed = false;
    /**
     * Index into playList.resources of the current ad. It is -1 until the first playItem call, and
     * moving past the last item ends the ad run.
     */
    int index = -1;
    /**
     * Set by event 508 on a NativePlayer and cleared by the next 507, which calls
     * newReconnectLiveSource only if the flag was set.
     */
    private boolean reconnecting = false;
    private Anchor3JNILib anchor;
    /**
     * Last position read from the player for the current item, in the same unit as
     * AdResource.duration. playItem resets it to 0 when it moves to a different index.
     */
    int position = 0;
    AdPlayerUI adView;
    AdProgressThread loadThread;

    public AdPlayerManager(Context context, PlayerView playerView, CompletionListener listener) {
        this.context = context;
        this.playerView = playerView;
        // The view is inflated without a parent and then added to the PlayerView's parent at full
        // size, so playerView must already sit inside a ViewGroup when the constructor runs.
        this.adView = (AdPlayerUI) LayoutInflater.from(context).inflate(R.layout.ad_player, null);
        ((ViewGroup)this.playerView.getParent()).addView(adView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        callback = listener;
        this.adView.setOnClickListener(new AdClickListener(this));
    }

    /**
     * Replays the same index with hardware decoding tried first. Because index does not change,
     * playItem keeps position, and the item resumes where updateProgress last read it.
     */
    void restartCurrent() {
        if (!closed) {
            closePlayer();
            playItem(index, true);
        }
    }

    /**
     * The hardware-first flag is true only when the default decode setting is 1.
     */
    final void playNext() {
        if (!closed) {
            playItem(index + 1, AppConfig.getDefaultDecode() == 1);
        }
    }

    /**
     * The progress thread is paused before Close so it stops polling the old player. Exceptions
     * from Close are dropped; if Close throws, player keeps its reference.
     */
    final void closePlayer() {
        if (loadThread != null) {
            loadThread.setPaused(true);
        }
        try {
            if (player != null) {
                player.Close();
            }
            player = null;
        } catch (Exception e) {}
    }

    /**
     * Keeps the decoder kind of the current player: a NativePlayer means hardware first, and any
     * other player means not. With no player, the default decode setting decides.
     */
    void reopenCurrent() {
        if (!closed) {
            boolean isFirstHWDecode = true;
            if (player != null) {
                isFirstHWDecode = player instanceof NativePlayer;
            } else if (AppConfig.getDefaultDecode() != 1) {
                isFirstHWDecode = false;
            }
            closePlayer();
            playItem(index, isFirstHWDecode);
        }
    }

    /**
     * Does nothing unless the reading changed. It stores the position as the current item's
     * playedTime, then sums duration minus playedTime over every item. Example: items of 15000 and
     * 20000, with 5000 played of the first, give 10000 + 20000 = 30000, which is shown as 30.
     */
    void updateProgress() {
        if (player != null && playList != null) {
            int pos = player.GetPos();
            if (position != pos) {
                position = pos;
                AdSlot list = playList;
                // index is -1 before the first playItem and can pass the end of the list, so it is
                // range-checked before use.
                if (index >= 0 && index < list.resources.size()) {
                    ((AdResource) list.resources.get(index)).playedTime = position;
                }
                if (adView != null) {
                    // remaining time of all ads, in seconds
                    int remaining = 0;
                    for (AdResource item : (ArrayList<AdResource>) playList.resources) {
                        remaining = item.duration - item.playedTime + remaining;
                    }
                    adView.updateCountdown(remaining / 1000);
                }
            }
        }
    }

    public final void startPlayback() {
        if (playList == null) {
            Utility.runInBackground(new PremiumCheckTask(this));
        } else if (player != null) {
            play();
        } else {
            // The progress thread is created before the first item, so closePlayer and playItem
            // can pause and resume it.
            loadThread = new AdProgressThread(this, (byte)0);
            loadThread.start();
            playItem(0, AppConfig.getDefaultDecode() == 1);
        }
    }

    /**
     * Changing the index resets position to 0, while replaying the same index keeps it, which is
     * how restart and reopen resume. With no slot, or past the last item, the run ends through
     * onComplete and release. A non-video item is skipped by calling playNext, one call deeper for
     * each such item in a row.
     */
    public final void playItem(int newIndex, boolean isFirstHWDecode) {
        if (context == null) {
            return;
        }
        if (index != newIndex) {
            position = 0;
            index = newIndex;
        }
        if (playList == null || index >= playList.resources.size()) {
            if (!closed) {
                closePlayer();
                if (callback != null)
                    callback.onComplete();
                release();
            }
        } else {
            AdResource item = (AdResource) playList.resources.get(index);
            if (item instanceof VideoResource) {
                anchor = Anchor3JNILib.getInstance();
                VideoResource vItem = (VideoResource)item;
                Context context = this.context;
                String url = vItem.url;
                boolean isLocalPlayer = false;
                int playbackPosition = position;
                Utility.LogD("Trace", "PlayerManager createPlayer");

                // Closing first pauses the progress thread; it is resumed only once the new player
                // exists.
                closePlayer();
                boolean canContinue = true;
                if (context == null) {
                    canContinue = false;
                }
                if (canContinue) {
                    // Hardware-only is true when hardware was asked for first, or when
                    // SystemPlayer's retry limit is reached. Example: isFirstHWDecode false and
                    // limit reached gives true; false and not reached gives false.
                    boolean isOnlyHWDecode = !isFirstHWDecode && SystemPlayer.isRetryLimitReached() ? true : isFirstHWDecode;
                    // The new player starts at playbackPosition and reports its events back to
                    // this object.
                    player = BasePlayer.Create(context, url, "", playbackPosition, isLocalPlayer, isOnlyHWDecode, this, false, 1, false, AppConfig.getTempPath(), false, null);
                    if (loadThread != null) {
                        loadThread.setPaused(false);
                    }
                }
            } else {
                playNext();
            }
        }
    }

    /**
     * Accepts a message only if it belongs to the current player. That holds when obj is not an
     * Integer, when obj equals the current media handle (0 with no player), or when equals is set.
     * When the media handle is 0, equals is set if the native library gives the same filename for
     * the handle as the player's real filename, or if GetFilename throws UnsatisfiedLinkError.
     */
    public final void handleMessage(Object message) {
        Message msg;
        if (message == null || !(message instanceof Message)) {
            return;
        }
        msg = (Message) message;
        boolean equals = false;
        if (msg.obj != null && player != null && (msg.obj instanceof Integer) && player.getMediaHandle()==0 && anchor != null) {
            int handleIp = ((Integer)msg.obj).intValue();
            byte[] filename = null;
            if (handleIp != 0) {
                try {
                    filename = anchor.GetFilename(handleIp);
                    equals = false;
                }catch (Throwable e){
                    if(e instanceof UnsatisfiedLinkError) {
                        equals = true;
                    }
                }
            }
            String filenameString = null;
            if(filename != null) {
                filenameString = Utility.bytesToString(filename);
            }
            String realFileName = player.getRealFilename();
            if(filenameString != null && realFileName != null && realFileName.equals(filenameString)) {
                equals = true;
            }
        }

        if ((msg.obj == null || !(msg.obj instanceof Integer) || ((Integer)msg.obj).equals(player == null ? 0 : player.getMediaHandle()) || equals)) {
            if (Utility.DEBUG) {
                ObserverManager.getInstance().notify("notify_playerlog", null,
                        "notify_playevent arg1=" + PlayerConst.getPlayerEventString(msg.arg1) + " arg2=" + msg.arg2);
            }

            // Unlisted event codes are ignored. Event 315 passes arg2 to the player as its
            // preloading handle, and the display events are posted to the UI thread through their
            // task classes.
            switch (msg.arg1) {
                default:
                    return;
                case 315:
                    int playerHandle = msg.arg2;
                    if (player != null) {
                        player.SetPreloadingHandle(playerHandle);
                    }
                    return;
                case 503:
                    Utility.postInUIThread(new ReadyTask(this), 0L);
                    return;
                case 504:
                    Utility.postInUIThread(new PlayingTask(this), 0L);
                    return;
                case 305:
                    Utility.postInUIThread(new PauseTask(this), 0L);
                    return;
                case 304:
                    Utility.postInUIThread(new ResumeTask(this), 0L);
                    return;
                case 508:
                    if (player != null && player instanceof NativePlayer) {
                        reconnecting = true;
                    }
                    return;
                case 507:
                    if (player != null && player instanceof NativePlayer) {
                        if (reconnecting) {
                            ((NativePlayer) player).newReconnectLiveSource();
                        }
                        reconnecting = false;
                    }
                    return;
            }
        }
    }

    public final void pause() {
        if (player != null) {
            player.Pause();
        }
    }

    /**
     * First stops playback and quits the progress thread. Then it builds a log URL from the resIds
     * of items with playedTime above 0, joined by commas (for example "a,b"); with no slot or
     * nothing played, the URL is null. Last, it drops all references, removes the overlay view and
     * sets closed. Because context is then null, any later playItem returns at once.
     */
    public final void release() {
        closePlayer();
        if (loadThread != null) {
            loadThread.quit();
            loadThread = null;
        }
        String url = null;
        AdSlot list = playList;
        String urlTemplate;
        String ids = null;
        if (list == null) {
            url = null;
        } else {
            for (AdResource item : (ArrayList<AdResource>) list.resources) {
                if (item.playedTime > 0) {
                    if (ids == null) {
                        ids = item.resId;
                    } else {
                        ids = ids + "," + item.resId;
                    }
                }
            }
            if (ids != null) {
                // Non-official builds send the log to the test endpoint.
                if (AppConfig.getBuildType() != BuildType.Official) {
                    urlTemplate = "http://vtest.api.amgmedia.cn/isprem.php";
                } else {
                    urlTemplate = "http://v.api.amgmedia.cn/isprem.php";
                }
                // The Android ID and the id list are passed through Utility.encode before they go
                // into the query string.
                url = urlTemplate
                        + "?"
                        + String.format("androidid=%s&vids=%s&placementid=%s", Utility.encode(Utility.getAndroidId()), Utility.encode(ids), "YOUR_PLACEMENT_ID");
            }
        }
        MoliLogHelper.sendLogAsync(url, false);
        callback = null;
        playList = null;
        context = null;
        playerView = null;
        if (adView != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
            adView = null;
        }
        anchor = null;
        closed = true;
    }

    public final boolean isClosed() {
        return closed;
    }

    public final void play() {
        if (player != null) {
            player.setPlayer(player);
            player.Play();
        }
    }

    @Override
    public final void onPlayerPlay(BasePlayer player, String url) {
    }

    @Override
    public final void onPlayerPause() {
    }

    @Override
    public final void onPlayerClose() {
        if (playerView != null) {
            playerView.detachSurfaceView();
        }
    }

    @Override
    public final void onSetVideoAspect(BasePlayer player) {
    }

    /**
     * The error code is not used; PlayerErrorTask is run on the UI thread in every case.
     */
    @Override
    public final void onPlayerError(int paramInt) {
        Utility.runInUIThread(new PlayerErrorTask(this));
    }

    /**
     * The surface is attached to the PlayerView before SurfaceCreatedTask is posted to the UI
     * thread.
     */
    @Override
    public final void onCreateSurfaceView(SurfaceView surfaceView) {
        if (playerView != null) {
            playerView.attachSurfaceView(surfaceView);
        }
        Utility.postInUIThread(new SurfaceCreatedTask(this), 0);
    }
}
