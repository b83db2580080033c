/*
 * Drives the panel from a few fields and two timed tasks posted on the view itself.
 * setController() gives the panel its controller, and the menu and progress work does nothing
 * until then. show() starts a fade-in, a progress refresh loop and the auto-hide timer, and
 * startHide() stops all three. The seek keys build up seekTarget, which keeps the refresh loop
 * from overwriting the bar until key-up commits the seek. After the commit, holdUntil holds the
 * bar still for PROGRESS_HOLD while the player catches up. Observers are registered when the view
 * is attached and removed when it is detached.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.adapter.FunctionItemAdapter;
import com.jalronor.android.adapter.PlayListAdapter;
import com.jalronor.android.model.FunctionItemData;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.LiveChannelManager;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.model.PlayListProvider;

import java.util.ArrayList;

/**
 * The player's on-screen panel: a bottom bar with the item's title, position and duration, a
 * settings menu on the right (the controller's menus as FunctionItemView rows) and, for live
 * channels, the channel list on the left. Shown, it hides itself after HIDE_DELAY unless a key or
 * touch resets the timer. Left and right keys move a seek target that the key release commits.
 */
public class PlayerPanelView extends RelativeLayout implements MRObserver {
    static final long HIDE_DELAY = 5000L;
    /**
     * Period of the progress loop; updateProgress() reposts itself at this interval for as long as
     * the panel is showing.
     */
    private static final long PROGRESS_INTERVAL = 500L;
    /**
     * After a seek the loop leaves the bar alone this long, so a player that has not yet moved
     * cannot pull the bar back to the old position.
     */
    private static final long PROGRESS_HOLD = 2000L;
    private static final long FADE_DURATION = 200L;

    /**
     * Null until setController(); most methods return early while it is null.
     */
    PlayerController controller;
    private PlayerProgressView progressView;
    private TextView videoSizeText;
    private ListView menuList;
    private FunctionItemAdapter menuAdapter;
    private ListView channelList;
    private PlayListAdapter channelAdapter;
    private PlayList channelPlayList;
    private PlayItem playItem;

    /**
     * showing is true from show() until startHide() or hideAll().
     */
    private boolean showing = false;
    /**
     * hiding is true only while an animated fade-out runs; PanelFadeListener clears it when the
     * fade ends.
     */
    private boolean hiding = false;
    private boolean hideAnimated = true;
    /**
     * Wall-clock time in ms before which updateProgress() leaves the bar unchanged.
     */
    private long holdUntil = 0L;
    /**
     * -1 means no seek in progress; 0 or more is the target in ms that the key-downs have built so
     * far.
     */
    private int seekTarget = -1;

    /**
     * Kept as fields so that removeCallbacks() cancels exactly these posts.
     */
    private final Runnable hideRunnable = new PanelTask(this, PanelTask.HIDE);
    private final Runnable progressRunnable = new PanelTask(this, PanelTask.PROGRESS);

    public PlayerPanelView(Context context) {
        super(context);
        init(context);
    }

    public PlayerPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayerPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Sizes are in dp and are multiplied by the density; for example, at density 2.0 the menu is
     * 720 px wide and the channel list 600 px.
     */
    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;

        this.progressView = new PlayerProgressView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(this.progressView, lp);

        this.videoSizeText = new TextView(context);
        this.videoSizeText.setTextColor(Color.LTGRAY);
        this.videoSizeText.setTextSize(16);
        this.videoSizeText.setVisibility(GONE);
        RelativeLayout.LayoutParams sizeLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        sizeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        sizeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        sizeLp.setMargins(0, (int) (20 * density), (int) (20 * density), 0);
        addView(this.videoSizeText, sizeLp);

        this.menuList = new ListView(context);
        this.menuList.setBackgroundColor(Color.argb(0xD0, 0, 0, 0));
        this.menuList.setVisibility(GONE);
        // Rows take no focus, so the ListView keeps it and moves its selection, and
        // MenuKeyForwarder receives the keys.
        this.menuList.setItemsCanFocus(false);
        this.menuList.setOnKeyListener(new MenuKeyForwarder(this));
        RelativeLayout.LayoutParams menuLp = new RelativeLayout.LayoutParams((int) (360 * density),
                ViewGroup.LayoutParams.MATCH_PARENT);
        menuLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(this.menuList, menuLp);

        this.channelList = new ListView(context);
        this.channelList.setBackgroundColor(Color.argb(0xD0, 0, 0, 0));
        this.channelList.setVisibility(GONE);
        this.channelList.setOnItemClickListener(new ChannelClickListener(this));
        RelativeLayout.LayoutParams listLp = new RelativeLayout.LayoutParams((int) (300 * density),
                ViewGroup.LayoutParams.MATCH_PARENT);
        listLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(this.channelList, listLp);

        // The panel starts hidden with showing false, so the first show() runs the fade-in branch.
        setVisibility(GONE);
    }

    public final void setController(PlayerController controller) {
        this.controller = controller;
        // A new adapter is built on every call, so calling this again drops the old menu rows.
        this.menuAdapter = new FunctionItemAdapter(controller);
        this.menuList.setAdapter(this.menuAdapter);
        this.progressView.setPlayerCallback(controller);
    }

    /**
     * A live channel is about to play: the user's own channels are read so the channel list holds
     * them.
     */
    public static void prepareLiveChannel() {
        LiveChannelManager.getInstance().initUserLiveData();
    }

    // ---- showing and hiding ----

    public final void show() {
        // A pending hide is cancelled first so that an older timer cannot fire just after the
        // panel is shown.
        removeCallbacks(this.hideRunnable);
        // A hidden panel, or one that is still fading out, is brought back; a panel that is
        // already showing only gets its progress and timer refreshed.
        if (!this.showing || this.hiding) {
            // Cancels a fade-out that is still running, so its alpha does not fight the fade-in.
            clearAnimation();
            this.hiding = false;
            this.showing = true;
            setVisibility(VISIBLE);
            if (this.hideAnimated) {
                AlphaAnimation fade = new AlphaAnimation(0.0f, 1.0f);
                fade.setDuration(FADE_DURATION);
                startAnimation(fade);
            }
        }
        // Restarts the refresh loop, which keeps reposting itself.
        updateProgress();
        resetHideTimer();
    }

    /**
     * Closes an open menu or channel list, otherwise hides the panel.
     */
    public final void dismiss() {
        // Each call closes one layer (menu, then channel list, then the panel), the way a back key
        // would; closing a layer keeps the panel up and restarts its timer.
        if (isMenuShown()) {
            setMenuVisible(false);
            resetHideTimer();
            return;
        }
        if (isListShown()) {
            this.channelList.setVisibility(GONE);
            resetHideTimer();
            return;
        }
        startHide(this.hideAnimated);
    }

    public final boolean isShowing() {
        return this.showing;
    }

    /**
     * True while the fade-out runs.
     */
    public final boolean isHiding() {
        return this.hiding;
    }

    public final void resetHideTimer() {
        removeCallbacks(this.hideRunnable);
        // The timer is only armed while the panel is showing and not fading out; otherwise this
        // only cancels it.
        if (this.showing && !this.hiding) {
            postDelayed(this.hideRunnable, HIDE_DELAY);
        }
    }

    /**
     * true hides the panel at once and cancels the timer; false shows it.
     */
    public final void setHidden(boolean hidden) {
        if (hidden) {
            removeCallbacks(this.hideRunnable);
            this.menuList.setVisibility(GONE);
            this.channelList.setVisibility(GONE);
            startHide(this.hideAnimated);
        } else {
            show();
        }
    }

    /**
     * Whether the panel fades in and out.
     */
    public final void setHideAnimated(boolean animated) {
        this.hideAnimated = animated;
    }

    /**
     * Takes the whole panel off the screen (or brings it back) without touching its state.
     */
    public final void setPanelVisible(boolean visible) {
        // The showing flag is left as it is, so the progress loop keeps running; making the panel
        // visible re-arms the timer only if it is still showing.
        removeCallbacks(this.hideRunnable);
        setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            resetHideTimer();
        }
    }

    /**
     * Hides the panel, its menu and its list at once.
     */
    public final void hideAll() {
        // Unlike startHide(), this never fades and runs even when the panel is not showing, so a
        // stale hiding flag or seek target is cleared too.
        removeCallbacks(this.hideRunnable);
        removeCallbacks(this.progressRunnable);
        clearAnimation();
        this.menuList.setVisibility(GONE);
        this.channelList.setVisibility(GONE);
        this.showing = false;
        this.hiding = false;
        this.seekTarget = -1;
        setVisibility(GONE);
    }

    /**
     * The panel leaves the screen at once; when animated, a fade-out is drawn meanwhile and
     * isHiding() is true until it ends.
     */
    private void startHide(boolean animated) {
        // Both tasks are cancelled before the showing check, so stray posts stop even on a panel
        // that is already hidden.
        removeCallbacks(this.hideRunnable);
        removeCallbacks(this.progressRunnable);
        if (!this.showing) {
            return;
        }
        this.showing = false;
        // A seek that was built but not yet committed is dropped.
        this.seekTarget = -1;
        this.menuList.setVisibility(GONE);
        this.channelList.setVisibility(GONE);
        setVisibility(GONE);
        if (animated) {
            this.hiding = true;
            AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
            fade.setDuration(FADE_DURATION);
            fade.setAnimationListener(new PanelFadeListener(this));
            startAnimation(fade);
        }
    }

    // ---- progress ----

    public final void setPlayItem(PlayItem item) {
        this.playItem = item;
        this.seekTarget = -1;
        this.progressView.setPlayItem(item);
        // A null item shows 0:00 on both sides.
        this.progressView.updateProgress(item == null ? 0 : item.duration, 0);
        // The size label stays hidden until setVideoSize() gets positive dimensions for the new
        // item.
        this.videoSizeText.setVisibility(GONE);
    }

    /**
     * The item has opened: its title and the menus are brought up to date and the panel shows.
     */
    public final void onPlayItemReady(PlayItem item) {
        // Unlike setPlayItem(), this keeps the seek target and the shown position.
        this.playItem = item;
        this.progressView.setPlayItem(item);
        refreshSettings();
        show();
    }

    public final void setVideoSize(int width, int height) {
        // Both sides must be positive, e.g. 1920 and 1080 show "1920x1080", while 0 for either
        // side hides the label.
        if (width > 0 && height > 0) {
            this.videoSizeText.setText(width + "x" + height);
            this.videoSizeText.setVisibility(VISIBLE);
        } else {
            this.videoSizeText.setVisibility(GONE);
        }
    }

    /**
     * Keeps the shown position from being overwritten by the player for a moment, while a seek
     * lands.
     */
    public final void holdProgress() {
        this.holdUntil = System.currentTimeMillis() + PROGRESS_HOLD;
    }

    public final boolean hasProgressBar() {
        // Live channels and a missing item have no bar, so handleSeekKey() ignores the keys for
        // them.
        return this.playItem != null && !(this.playItem instanceof LiveChannel);
    }

    public final void setProgressBarVisible(boolean visible) {
        if (visible) {
            this.progressView.showControls();
        } else {
            this.progressView.hideControls();
        }
    }

    final void updateProgress() {
        // The pending post is removed first so that calls from show() and other places never start
        // a second loop beside the first.
        removeCallbacks(this.progressRunnable);
        if (!this.showing || this.controller == null) {
            return;
        }
        // While a seek target is being built or the hold has not run out, the bar keeps its value
        // but the loop still reposts.
        if (this.seekTarget < 0 && System.currentTimeMillis() >= this.holdUntil) {
            this.progressView.updateProgress(this.controller.getDuration(), this.controller.getCurrentPosition());
        }
        postDelayed(this.progressRunnable, PROGRESS_INTERVAL);
    }

    /**
     * Left or right: key-down (action 0) moves the seek target one step (the seek speed) from the
     * playing position, key-up (action 1) seeks there.
     */
    public final void handleSeekKey(int keyCode, int action) {
        if (this.controller == null || !hasProgressBar()) {
            return;
        }
        int duration = this.controller.getDuration();
        if (action == KeyEvent.ACTION_DOWN) {
            // The first key-down starts from the playing position and later repeats add to the
            // last target. For example, with a step of 10000, position 60000 and three RIGHT
            // key-downs give 90000; with a duration of 80000 the target is clamped to 80000.
            if (this.seekTarget < 0) {
                this.seekTarget = this.controller.getCurrentPosition();
            }
            int step = SeekSpeedController.getInstance().getStep();
            // Any key other than RIGHT, LEFT included, seeks backwards.
            if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                step = -step;
            }
            this.seekTarget = Math.max(0, Math.min(duration, this.seekTarget + step));
            this.progressView.updateProgress(duration, this.seekTarget);
            resetHideTimer();
        } else if (action == KeyEvent.ACTION_UP && this.seekTarget >= 0) {
            int target = this.seekTarget;
            // The target is cleared before the seek so the loop can take over again once the hold
            // runs out.
            this.seekTarget = -1;
            // The hold is set first so the next loop tick does not put back the old position
            // before the player moves.
            holdProgress();
            this.controller.seekDelayed(target);
            // Announces the target; this panel gets it too through notify(), which holds the bar
            // and shows the target.
            ObserverManager.getInstance().notify("notify_player_setprogress", null, Integer.valueOf(target));
        }
    }

    // ---- menu ----

    public final void openMenu() {
        if (this.controller == null) {
            return;
        }
        // The menus are rebuilt before the list appears, so the rows show the controller's current
        // state.
        refreshSettings();
        this.channelList.setVisibility(GONE);
        this.menuList.setVisibility(VISIBLE);
        show();
        this.menuList.requestFocus();
    }

    public final boolean isMenuShown() {
        return this.menuList.getVisibility() == VISIBLE;
    }

    public final void setMenuVisible(boolean visible) {
        if (visible) {
            openMenu();
        } else {
            this.menuList.setVisibility(GONE);
        }
    }

    public final int getMenuWidth() {
        // Before the first layout getWidth() is 0, so the width comes from the layout params (360
        // dp in px).
        return this.menuList.getWidth() > 0 ? this.menuList.getWidth() : this.menuList.getLayoutParams().width;
    }

    /**
     * Rebuilds every menu from the controller.
     */
    public final void refreshSettings() {
        if (this.controller == null || this.menuAdapter == null) {
            return;
        }
        this.menuAdapter.setItems(buildMenus());
    }

    /**
     * Rebuilds the menus and updates the row whose tag is tag.
     */
    public final void refreshSetting(int tag) {
        if (this.controller == null || this.menuAdapter == null) {
            return;
        }
        // All menus are rebuilt, but only the first row with a matching tag is updated; if no tag
        // matches, nothing changes.
        for (FunctionItemData data : buildMenus()) {
            if (data.tag == tag) {
                this.menuAdapter.updateItem(data);
                return;
            }
        }
    }

    private ArrayList<FunctionItemData> buildMenus() {
        PlayerController c = this.controller;
        // The array order is the row order; builders that return null are dropped, so the number
        // of rows varies.
        FunctionItemData[] menus = new FunctionItemData[] {
                c.buildPlaylistMenu(), c.buildDefinitionMenu(), c.buildSiteMenu(), c.buildSourceMenu(),
                c.buildDecodeMenu(), c.buildFrameMenu(), c.buildSpeedMenu(), c.buildAudioMenu(),
                c.buildSubtitleMenu(), c.buildStereoMenu(), c.buildLanguageMenu(), c.buildFavoriteMenu(),
                c.buildPluginMenuWithCustom() };
        ArrayList<FunctionItemData> list = new ArrayList<FunctionItemData>();
        for (FunctionItemData data : menus) {
            if (data != null) {
                list.add(data);
            }
        }
        return list;
    }

    // ---- channel list ----

    /**
     * Opens the channel list of the playing live channel's play list; focusCurrent puts the focus
     * on the playing channel.
     */
    public final void showChannelList(boolean focusCurrent) {
        if (this.controller == null) {
            return;
        }
        PlayListProvider provider = this.controller.getPlayListProvider();
        // Only a PlayList provider can fill the channel list; any other provider leaves the panel
        // as it was.
        if (!(provider instanceof PlayList)) {
            return;
        }
        this.channelPlayList = (PlayList) provider;
        // The adapter is built once and then reused with the new play list.
        if (this.channelAdapter == null) {
            this.channelAdapter = new PlayListAdapter(this.channelPlayList);
            this.channelList.setAdapter(this.channelAdapter);
        } else {
            this.channelAdapter.setPlayList(this.channelPlayList);
        }
        this.menuList.setVisibility(GONE);
        this.channelList.setVisibility(VISIBLE);
        // A negative current position is treated as 0, and the row is chosen through the adapter's
        // getLoopPosition().
        int pos = Math.max(0, this.channelPlayList.getCurrentPos());
        this.channelList.setSelection(this.channelAdapter.getLoopPosition(pos));
        show();
        this.channelList.requestFocus();
        // focusCurrent sets the selection again after requestFocus(), so the row that has the
        // focus is the playing channel.
        if (focusCurrent) {
            this.channelList.setSelection(this.channelAdapter.getLoopPosition(pos));
        }
    }

    public final boolean isListShown() {
        return this.channelList.getVisibility() == VISIBLE;
    }

    /**
     * The channel list is the panel's only column, so it is the last one while it has the focus.
     */
    public final boolean isLastColumnFocused() {
        return isListShown() && this.channelList.hasFocus();
    }

    final void onChannelClicked(int position) {
        // The zero-count check also guards the modulo below against division by zero.
        if (this.channelPlayList == null || this.channelAdapter == null || this.channelAdapter.getPlayCount() == 0
                || this.controller == null) {
            return;
        }
        // List positions can be larger than the channel count, so they are wrapped; for example,
        // with 20 channels position 45 selects channel 5.
        this.channelPlayList.setCurrentPos(position % this.channelAdapter.getPlayCount());
        this.channelList.setVisibility(GONE);
        this.controller.onItemAction(1012, this.channelPlayList);
    }

    // ---- keys, notifications, lifecycle ----

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any key that reaches the panel while it is showing restarts the auto-hide timer.
        if (this.showing) {
            resetHideTimer();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void notify(String key, Object data, Object sender) {
        if ("notify_playerpanelview_resetdismiss".equals(key)) {
            resetHideTimer();
        } else if ("notify_player_setprogress".equals(key) && sender instanceof Integer && this.controller != null) {
            holdProgress();
            this.progressView.updateProgress(this.controller.getDuration(), ((Integer) sender).intValue());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // These are the two keys notify() handles; they are registered while the view is attached.
        ObserverManager.getInstance().addObserver("notify_playerpanelview_resetdismiss", this);
        ObserverManager.getInstance().addObserver("notify_player_setprogress", this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both tasks are cancelled on detach so that no pending post runs on a detached panel.
        ObserverManager.getInstance().removeObserver(this);
        removeCallbacks(this.hideRunnable);
        removeCallbacks(this.progressRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * The panel's timed work: the auto-hide and the progress refresh.
     */
    private static final class PanelTask implements Runnable {
        static final int HIDE = 0;
        static final int PROGRESS = 1;

        final PlayerPanelView view;
        final int what;

        PanelTask(PlayerPanelView view, int what) {
            this.view = view;
            this.what = what;
        }

        @Override
        public void run() {
            if (this.what == HIDE) {
                // hideAnimated is read when the task fires, not when it was posted.
                this.view.startHide(this.view.hideAnimated);
            } else {
                this.view.updateProgress();
            }
        }
    }

    private static final class PanelFadeListener implements Animation.AnimationListener {
        final PlayerPanelView view;

        PanelFadeListener(PlayerPanelView view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Clearing the flag lets show() and resetHideTimer() work normally again.
            this.view.hiding = false;
        }
    }

    /**
     * Left, right and OK on the menu go to the selected row, which steps or applies its option.
     */
    private static final class MenuKeyForwarder implements View.OnKeyListener {
        final PlayerPanelView view;

        MenuKeyForwarder(PlayerPanelView view) {
            this.view = view;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Other keys return false, so the ListView itself handles up and down.
            if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT
                    && keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
                return false;
            }
            View row = this.view.menuList.getSelectedView();
            // With no selected row, for example an empty menu, the key goes to the list.
            if (row == null) {
                return false;
            }
            this.view.resetHideTimer();
            // Any action other than ACTION_DOWN goes to the row as a key-up.
            return event.getAction() == KeyEvent.ACTION_DOWN ? row.onKeyDown(keyCode, event) : row.onKeyUp(keyCode, event);
        }
    }

    private static final class ChannelClickListener implements AdapterView.OnItemClickListener {
        final PlayerPanelView view;

        ChannelClickListener(PlayerPanelView view) {
            this.view = view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            this.view.onChannelClicked(position);
        }
    }
}
