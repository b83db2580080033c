/*
 * A full-screen overlay that turns player status callbacks and numbered messages into progress,
 * status-text and layout updates on top of a PlayerManager core, and turns numbered item actions
 * back into calls on that core. onStatus maps each PlayerStatus to a status string or view change,
 * and most of these strings travel as arg1 80 messages, the same path postMessage uses.
 * handleMessage2 decodes these codes plus buffering, speed and cache messages. The displayTarget
 * field chooses whether text goes to the PlayerInfoView or the CenterInfoView. The buffering,
 * pendingReady and firstError flags carry state between these calls.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belnovio.android.player.PlayerStatus;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.ParsePlayItem;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.model.WebVideoPlayItem;
import com.jalronor.android.view.widget.DialogBuilder;

public class OverlayPlayerController extends FrameLayout implements PlayerControl, PlayerHost2 {
    private boolean buffering;
    PlayerInfoView infoView;
    private PlayItem playItem;
    private PlayerManager playerCore;
    /**
     * Starts in mode 2, the fit-inside case of updateVideoLayout; command 1009 replaces it.
     */
    private int aspectMode = 2;
    private CenterInfoView centerInfoView = null;
    private PlayerStatus status = PlayerStatus.None;
    /**
     * 0 routes progress and text to infoView and 1 routes them to centerInfoView; setProgressState
     * is the only writer.
     */
    private int displayTarget = 0;
    /**
     * Set by message 317 and cleared on Ready; while set, a 100% buffering message may hide the
     * progress bar instead of showing it.
     */
    private boolean pendingReady = false;
    /**
     * Taken from each item's isFirtError in setPlayItem and cleared by command 1015. The
     * OpenHWFailed branch only shows its message once this is false.
     */
    private boolean firstError = true;

    public OverlayPlayerController(Context context) {
        super(context);
    }

    public OverlayPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverlayPlayerController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // Skipped in the layout editor, where the child views and player hooks are not needed;
        // both lookups may return null, so every later use checks for null.
        if (!isInEditMode()) {
            this.infoView = (PlayerInfoView) findViewById(R.id.background_infoview);
            this.centerInfoView = (CenterInfoView) findViewById(R.id.background_centerinfoview);
            if (this.infoView != null) {
                this.infoView.setPlayer(this);
            }
            if (this.centerInfoView != null) {
                this.centerInfoView.setLoadingMode();
                this.centerInfoView.setListener(this);
            }
        }
        super.onFinishInflate();
    }

    public final void setPlayerCore(PlayerManager player) {
        this.playerCore = player;
    }

    @Override
    public final void setProgressState(int pos) {
        // -1 hides whatever progress view is current and leaves displayTarget unchanged. 0
        // dismisses the center view. 1 hides infoView's center area before showing the center
        // view, so only one indicator is visible.
        if (pos == -1) {
            hideProgressBar();
            return;
        }
        this.displayTarget = pos;
        if (pos == 0) {
            setCenterProgressVisible(false);
        } else if (pos == 1) {
            if (this.infoView != null) {
                this.infoView.setCenterVisible(false);
            }
            setCenterProgressVisible(true);
        }
    }

    private void setCenterProgressVisible(boolean visible) {
        if (this.centerInfoView != null) {
            if (visible) {
                this.centerInfoView.show();
            } else {
                this.centerInfoView.dismiss();
            }
        }
    }

    private void showStatusText(int resourceId) {
        // arg1 80 is the code handleMessage2 reads as show-status-text with msg.obj as the string;
        // the 10 ms delay puts it behind work already queued on this view.
        Message msg = Message.obtain();
        msg.arg1 = 80;
        msg.obj = getContext().getString(resourceId);
        postDelayed(new OverlayMessageTask(this, msg), 10L);
    }

    private void hideInfoViews() {
        if (this.infoView != null) {
            this.infoView.reset();
        }
        setCenterProgressVisible(false);
    }

    private void showProgressBar() {
        Utility.LogD("Debug", "showProgressBar");
        // While the core reports player state 3, the progress indicators are left as they are;
        // otherwise the indicator of the current displayTarget is shown.
        if (this.infoView != null && (this.playerCore == null || this.playerCore.getPlayerState() != 3)) {
            if (this.displayTarget == 0 && this.infoView != null) {
                this.infoView.setCenterVisible(true);
            } else if (this.displayTarget == 1 && this.centerInfoView != null) {
                setCenterProgressVisible(true);
            }
        }
    }

    private void hideProgressBar() {
        Utility.LogD("Debug", "closeProgressBar");
        // Uses the same state-3 guard as showProgressBar, so a hide does nothing in that state
        // either.
        if (this.infoView != null && (this.playerCore == null || this.playerCore.getPlayerState() != 3)) {
            if (this.displayTarget == 0 && this.infoView != null) {
                this.infoView.setCenterVisible(false);
            } else if (this.displayTarget == 1 && this.centerInfoView != null) {
                setCenterProgressVisible(false);
            }
        }
    }

    @Override
    public final boolean isInfoVisible() {
        if (this.displayTarget == 0 && this.infoView != null) {
            return this.infoView.isCenterShown();
        }
        if (this.displayTarget == 1 && this.centerInfoView != null) {
            return this.centerInfoView.getVisibility() == View.VISIBLE;
        }
        // Reports true when the target view for displayTarget is missing, so callers treat an
        // absent indicator as visible.
        return true;
    }

    @Override
    public final void updateVideoLayout() {
        LinearLayout.LayoutParams lp = null;
        // Nothing is sized until the core knows both video dimensions; with no core or no video
        // size the call does nothing.
        if (this.playerCore != null && this.playerCore.getVideoHeight() > 0 && this.playerCore.getVideoWidth() > 0) {
            int width = getWidth();
            int height = getHeight();
            // A zero width or height means this view has not been laid out yet, so the method
            // retries through OverlayRefreshTask after 500 ms.
            if (width > 0 && height > 0) {
                if (Build.VERSION.SDK_INT > 8 || this.playerCore.isSoftDecodePlayer()) {
                    switch (this.aspectMode) {
                        case 1:
                            // Mode 1 uses the native size with the width scaled by the sample
                            // aspect ratio, e.g. 720x576 at SAR 1.0667 gives 768x576.
                            lp = new LinearLayout.LayoutParams((int) (this.playerCore.getVideoWidth() * this.playerCore.getVideoSar()), this.playerCore.getVideoHeight());
                            break;
                        case 2:
                            // Mode 2 fits the video inside the view: 1920x1080 has ratio 1.78
                            // against 640x480's 1.33, so the height is kept and the width becomes
                            // (int)(1.333*1080)=1440; a 1080x1920 portrait view (0.56) keeps the
                            // width and gets 1080/1.333=810 high.
                            float ratio = (float) width / height;
                            double videoRatio = 0.0d;
                            if (this.playerCore.getVideoHeight() > 0) {
                                videoRatio = (this.playerCore.getVideoWidth() * this.playerCore.getVideoSar()) / this.playerCore.getVideoHeight();
                            }
                            if (ratio > videoRatio) {
                                lp = new LinearLayout.LayoutParams((int) (videoRatio * height), height);
                                break;
                            } else {
                                lp = new LinearLayout.LayoutParams(width, (int) (width / videoRatio));
                                break;
                            }
                        case 3:
                            // Mode 3 stretches the video to the whole view and ignores its aspect
                            // ratio.
                            lp = new LinearLayout.LayoutParams(width, height);
                            break;
                        default:
                            break;
                    }
                    if (this.playerCore.getVideoSurface() != null) {
                        this.playerCore.getVideoSurface().setLayoutParams(lp);
                        return;
                    }
                    return;
                }
                return;
            }
            postDelayed(new OverlayRefreshTask(this), 500L);
        }
    }

    @Override
    public final void onStatus(PlayerStatus status) {
        // Without a core, a status is neither recorded nor shown, so getStatus keeps the last
        // value seen while attached.
        if (this.playerCore != null) {
            this.status = status;
            switch (this.status) {
                case PlayError:
                    showStatusText(R.string.player_status_playerror);
                    return;
                case PlayItemInvalid:
                    // An invalid item clears the status text and posts code 81 to hide the
                    // progress bar before showing the error dialog with a close button.
                    onStatusText(status, "");
                    Message msg = Message.obtain();
                    msg.arg1 = 81;
                    postMessage(msg);
                    Utility.showDialog(new DialogBuilder(getContext()).setSubMessageResId(R.string.error_invalid_playitem).setDefaultAltButton(R.string.close, null).show((View.OnClickListener) null));
                    return;
                case PlayItemReady:
                    showStatusText(R.string.player_status_openplayitem);
                    return;
                case Ready:
                    // Ready clears the pending and buffering flags and adopts the core's current
                    // item only if none was set. It then shows the item and force-dismisses the
                    // center view. An item that is not flagged as music is flagged when the core
                    // reports music playing.
                    PlayItem playItem = this.playerCore.getCurrentItem();
                    ObserverManager.getInstance().notify("notify_fliptopic_readytoplay", null, null);
                    if (this.playerCore != null) {
                        this.pendingReady = false;
                        this.buffering = false;
                        if (playItem != null) {
                            if (this.playItem == null) {
                                this.playItem = playItem;
                            }
                            if (this.infoView != null) {
                                this.infoView.showPlayItem(playItem);
                            }
                            if (this.centerInfoView != null) {
                                this.centerInfoView.forceDismiss();
                            }
                            if (!playItem.isMusic() && this.playerCore.isMusicPlaying()) {
                                playItem.setIsMusic(true);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                case Opening:
                    showStatusText(R.string.player_status_openplayitem);
                    return;
                case Closed:
                    hideInfoViews();
                    return;
                case Reconnect:
                    Context context = getContext();
                    // The reconnect toast needs showToast from MRBaseActivity; in any other
                    // context this status shows nothing.
                    if (context != null && (context instanceof MRBaseActivity)) {
                        MRBaseActivity act = (MRBaseActivity) context;
                        act.showToast(context.getString(R.string.toast_reconnect), 80);
                        return;
                    }
                    return;
                case OpenHWFailed:
                    // A failed hardware open shows its delayed message only when firstError is
                    // already false; while it is still true, the status is only recorded.
                    if (!this.firstError) {
                        if (this.infoView != null) {
                            this.infoView.showDelayedInfo(getContext().getString(R.string.operation_failed));
                        }
                        this.firstError = false;
                        return;
                    }
                    return;
                case OpenFailed:
                    // No text appears for an item with exactly one source that is not a
                    // LiveChannel. For example, a single-source on-demand item gets no message,
                    // while a live channel or a multi-source item does. Web and parsed items get
                    // the web-specific string.
                    if (this.playItem == null || this.playItem.getSourceSize() != 1 || (this.playItem instanceof LiveChannel)) {
                        if (this.playItem != null && ((this.playItem instanceof WebVideoPlayItem) || (this.playItem instanceof ParsePlayItem))) {
                            showStatusText(R.string.player_status_webopenfail);
                            return;
                        } else {
                            showStatusText(R.string.player_status_openfail);
                            return;
                        }
                    }
                    return;
                case SwitchingSW:
                    showStatusText(R.string.player_status_switchingsw);
                    return;
                case SwitchingDecode:
                    showStatusText(R.string.player_status_switchingdecode);
                    return;
                case SwitchingSource:
                    showStatusText(R.string.player_status_switchingsource);
                    return;
                case Parsing:
                    showStatusText(R.string.player_status_parsingplayitem);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void postMessage(Message msg) {
        // Posted with no delay, so the message runs on the UI thread after whatever is already
        // queued on this view.
        post(new OverlayMessageTask(this, msg));
    }

    /**
     * Handles status-text (80), hide-progress (81), playing (300), buffering percent (308), speed
     * (309), cache progress (311) and pending-ready (317) messages; any other code is ignored.
     */
    public final void handleMessage2(Message msg) {
        String speed;
        switch (msg.arg1) {
            case 80:
                showProgressBar();
                String text = "";
                // A missing or non-String obj shows an empty string, not null.
                if (msg.obj != null && (msg.obj instanceof String)) {
                    text = (String) msg.obj;
                }
                if (this.displayTarget == 0 && this.infoView != null) {
                    this.infoView.showCenterInfo(text);
                    return;
                } else {
                    if (this.displayTarget == 1 && this.centerInfoView != null) {
                        this.centerInfoView.setTitle(text, 0);
                        return;
                    }
                    return;
                }
            case 81:
                hideProgressBar();
                return;
            case 300:
                onStatus(PlayerStatus.Playing);
                return;
            case 308:
                boolean buffering = true;
                int percent = msg.arg2;
                // A 100% report while pendingReady is set hides the bar at once for live or
                // unknown items. For other items it hides the bar only if at least 1.5 s of
                // duration remains: at position 58000 of 60000 it hides, at 59000 it leaves the
                // bar as it is.
                if (percent >= 100 && this.pendingReady) {
                    if (this.playItem == null || (this.playItem instanceof LiveChannel)) {
                        buffering = false;
                    }
                    if (!buffering || getPosition() + 1500 <= getDuration()) {
                        this.buffering = false;
                        hideProgressBar();
                        return;
                    }
                    return;
                }
                // Any other report shows the progress bar. Below 100 it sets the buffering flag
                // that isSwitching returns, and a percent above zero is shown as text such as
                // "42%".
                if (percent >= 100) {
                    this.buffering = false;
                } else {
                    this.buffering = true;
                }
                showProgressBar();
                if (percent > 0) {
                    String text2 = String.format("%d%%", Integer.valueOf(percent));
                    if (this.displayTarget == 0 && this.infoView != null) {
                        this.infoView.setCenterTitle(text2);
                        return;
                    } else {
                        if (this.displayTarget == 1 && this.centerInfoView != null) {
                            this.centerInfoView.setTitle(text2, -1);
                            return;
                        }
                        return;
                    }
                }
                return;
            case 311:
                ObserverManager.getInstance().notify("notify_player_cacheprogress_changed", null, Integer.valueOf(msg.arg2));
                return;
            case 309:
                showProgressBar();
                // arg2 is divided by 10000 and given KB/s or MB/s units: 25,000,000 becomes
                // 2500.0, shown as "2.50MB/s", while 5,000,000 becomes 500.0, shown as
                // "500.00KB/s".
                double speed2 = msg.arg2 / 10000.0d;
                Utility.LogD("handleMesage", "speed:" + speed2);
                if (speed2 >= 1000.0d) {
                    speed = String.format("%.2f%s", Double.valueOf(speed2 / 1000.0d), "MB/s");
                } else {
                    speed = String.format("%.2f%s", Double.valueOf(speed2), "KB/s");
                }
                if (this.displayTarget == 0 && this.infoView != null) {
                    this.infoView.showCenterMessage(speed);
                    return;
                } else {
                    if (this.displayTarget == 1 && this.centerInfoView != null) {
                        this.centerInfoView.showSubtitle(speed);
                        return;
                    }
                    return;
                }
            case 317:
                this.pendingReady = true;
                return;
            default:
                return;
        }
    }

    @Override
    public final int getPosition() {
        // Reports 0 whenever no core is set or the core is not available, so callers never see an
        // unset value.
        if (this.playerCore == null || !this.playerCore.isPlayerAvailable()) {
            return 0;
        }
        return this.playerCore.getHandlerState();
    }

    @Override
    public final void seekDelayed(int position) {
    }

    @Override
    public final int getDuration() {
        if (this.playerCore != null) {
            return this.playerCore.getDuration();
        }
        return 0;
    }

    @Override
    public final void changeSeekSpeed(int seekSpeed) {
    }

    public final void seekTo2(int direction) {
        if (this.playerCore != null) {
            // The direction is passed straight to playNeighbour instead of being used as a
            // position.
            this.playerCore.playNeighbour(direction);
        }
    }

    @Override
    public final void seekTo(int position) {
        if (this.playerCore != null) {
            this.playerCore.seek(position);
        }
    }

    @Override
    public final void onSingleTap(Point point) {
    }

    @Override
    public final void changeStep(int step) {
    }

    @Override
    public final void onItemAction(int commandId, Object param) {
        if (this.playerCore != null) {
            // Each command casts param to the type it expects, so a wrong type throws
            // ClassCastException. The inner null checks repeat the outer one.
            switch (commandId) {
                case 1015:
                    if (this.playerCore != null) {
                        // Clearing firstError before converting lets the OpenHWFailed branch of
                        // onStatus show its message from then on.
                        this.firstError = false;
                        this.playerCore.convertDecodingPlayer(((Integer) param).intValue());
                        return;
                    }
                    return;
                case 1029:
                    if (this.playerCore != null) {
                        this.playerCore.stepFrame();
                        return;
                    }
                    return;
                case 1030:
                    if (this.playerCore != null) {
                        this.playerCore.setSeekMode(((Boolean) param).booleanValue());
                        return;
                    }
                    return;
                case 1031:
                    Object[] ob = (Object[]) param;
                    if (this.playerCore != null) {
                        this.playerCore.seekPreview(((Boolean) ob[1]).booleanValue(), ((Integer) ob[0]).intValue());
                        return;
                    }
                    return;
                case 1032:
                    // Switching source needs a current item: an Integer resets to that source
                    // index, a Message with arg2 4 switches to source 4, any other Message or a
                    // null param switches to source 0.
                    if (param != null && (param instanceof Integer) && this.playItem != null) {
                        this.playerCore.resetPlayItem(PlayItem.PlayItemResetType.SwitchSourceWithIndex, param);
                        return;
                    }
                    if (param != null && this.playItem != null && (param instanceof Message)) {
                        if (4 == ((Message) param).arg2) {
                            this.playerCore.switchPlaySource(4);
                            return;
                        } else {
                            this.playerCore.switchPlaySource(0);
                            return;
                        }
                    }
                    if (param == null && this.playItem != null) {
                        this.playerCore.switchPlaySource(0);
                        return;
                    }
                    return;
                case 1033:
                    if (param != null && (param instanceof String)) {
                        AppConfig.setProvince((String) param);
                        return;
                    }
                    return;
                case 1009:
                    if (param != null) {
                        // Stores the new aspect mode and re-sizes at once; param must be an
                        // Integer.
                        this.aspectMode = ((Integer) param).intValue();
                        updateVideoLayout();
                        return;
                    }
                    return;
                case 1012:
                    if (this.playerCore != null && param != null) {
                        // PlayList, PlayItem and Integer params choose between replacing the list,
                        // playing one item and playing an episode by number; other types are
                        // ignored.
                        if (param instanceof PlayList) {
                            this.playerCore.setPlayList((PlayList) param);
                            return;
                        } else if (param instanceof PlayItem) {
                            this.playerCore.playItem((PlayItem) param, false, true);
                            return;
                        } else if (param instanceof Integer) {
                            this.playerCore.playEpisode(((Integer) param).intValue());
                            return;
                        } else {
                            return;
                        }
                    }
                    return;
                default:
                    return;
                case 1019:
                    // The speed label is shown only for items that are not live, and param must be
                    // a String.
                    if (this.infoView != null && param != null && this.playItem != null && this.playItem.playItemSubType != PlayItem.PlayItemSubType.Live) {
                        this.infoView.setAngleText(String.format(getContext().getString(R.string.speed), (String) param));
                        return;
                    }
                    return;
                case 1004:
                    if (this.playerCore != null) {
                        this.playerCore.skipItem(2, ((Boolean) param).booleanValue());
                        return;
                    }
                    return;
                case 1005:
                    if (this.playerCore != null) {
                        // For command 1005 a null param counts as true; command 1004 has no such
                        // default and needs a Boolean.
                        this.playerCore.skipItem(1, param == null || ((Boolean) param).booleanValue());
                        return;
                    }
                    return;
            }
        }
    }

    @Override
    public final PlayItem getPlayItem() {
        return this.playItem;
    }

    @Override
    public final void setPlayItem(PlayItem playItem) {
        // A null item is ignored. Otherwise firstError is reset from the item and the fliptopic
        // observers get the new item.
        if (playItem != null) {
            this.playItem = playItem;
            this.firstError = playItem.isFirtError;
            ObserverManager.getInstance().notify("notify_fliptopic_currentplayitem_changed", null, playItem);
        }
    }

    @Override
    public final void setFullscreen(boolean fullscreen) {
        setVisibility(fullscreen ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onStatusText(PlayerStatus status, String text) {
        // The text is applied on the UI thread through PlayerStatusTextTask, so this may be called
        // from other threads; with no infoView it does nothing.
        if (this.infoView != null) {
            Utility.runInUIThread(new PlayerStatusTextTask(this, text, status));
        }
    }

    @Override
    public final boolean isPlayerPrepared() {
        return true;
    }

    @Override
    public final boolean isPlaying() {
        return this.playerCore != null && this.playerCore.isPlayingFlag();
    }

    @Override
    public final boolean isTimedOut() {
        return false;
    }

    @Override
    public final boolean isPrepared() {
        return false;
    }

    @Override
    public final boolean isZooming() {
        return false;
    }

    @Override
    public final boolean isPlayerActive() {
        return this.playerCore != null && this.playerCore.isPlayerAvailable();
    }

    @Override
    public final void markTimedOut() {
    }

    /**
     * Returns the buffering flag.
     */
    @Override
    public final boolean isSwitching() {
        return this.buffering;
    }

    @Override
    public final PlayerStatus getStatus() {
        return this.status;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Views are reset before their references are dropped. With the core cleared, later
        // onStatus calls and actions do nothing until setPlayerCore is called again.
        hideInfoViews();
        this.infoView = null;
        this.centerInfoView = null;
        this.playerCore = null;
        this.playItem = null;
        super.onDetachedFromWindow();
    }

    @Override
    public final int getCurrentPosition() {
        if (this.playerCore == null || !this.playerCore.isPlayerAvailable()) {
            return 0;
        }
        return this.playerCore.getPosition();
    }

    /**
     * Same sizing as updateVideoLayout(), but with the given size and no retry. A caller passing 0x0 gets
     * 0-sized layout params.
     */
    public final void updateVideoLayout(int width, int height) {
        LinearLayout.LayoutParams lp = null;
        // The size check here rejects 0 width or height of the video itself but not of the passed
        // width and height.
        if (this.playerCore != null && this.playerCore.getVideoHeight() > 0 && this.playerCore.getVideoWidth() > 0 && (Build.VERSION.SDK_INT > 8 || this.playerCore.isSoftDecodePlayer())) {
            switch (this.aspectMode) {
                case 1:
                    lp = new LinearLayout.LayoutParams((int) (this.playerCore.getVideoWidth() * this.playerCore.getVideoSar()), this.playerCore.getVideoHeight());
                    break;
                case 2:
                    float ratio = (float) width / height;
                    double videoRatio = 0.0d;
                    if (this.playerCore.getVideoHeight() > 0) {
                        videoRatio = (this.playerCore.getVideoWidth() * this.playerCore.getVideoSar()) / this.playerCore.getVideoHeight();
                    }
                    if (ratio > videoRatio) {
                        lp = new LinearLayout.LayoutParams((int) (videoRatio * height), height);
                        break;
                    } else {
                        lp = new LinearLayout.LayoutParams(width, (int) (width / videoRatio));
                        break;
                    }
                case 3:
                    lp = new LinearLayout.LayoutParams(width, height);
                    break;
                default:
                    break;
            }
            // With no video surface the computed params are dropped and nothing changes.
            if (this.playerCore.getVideoSurface() != null) {
                this.playerCore.getVideoSurface().setLayoutParams(lp);
            }
        }
    }
}
