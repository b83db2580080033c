/*
 * Bottom bar of the player: it forwards progress and show/hide calls to its PlayerProgressView.
 * For a LiveChannel it also shows the channel number and title, the now/next EPG lines and how far
 * the current programme has run. Child views are looked up in onFinishInflate, and setPlayItem
 * binds an item, fills the EPG with a forced fetch and starts a one-shot refresh timer. EPG update
 * notifications with a String argument reach the UI thread through BottomEpgUpdater. On detach the
 * view unregisters, cancels the timer and drops all its references.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.model.EpgItem;
import com.jalronor.android.model.EpgManager;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.view.widget.MRTextView;

import java.util.ArrayList;
import java.util.Timer;

public class BottomView extends RelativeLayout implements MRObserver {
    private MRTextView channelNumberText;
    private MRTextView channelTitleText;
    private ImageView expandIcon;
    private MRTextView epgNextText;
    private MRTextView epgNowText;
    private ProgressBar epgProgressBar;
    private LinearLayout epgLayout;
    /**
     * Item last passed to setPlayItem; updateEpg does nothing while it is null or is not a
     * LiveChannel.
     */
    PlayItem currentItem;
    private PlayerProgressView progressView;
    PlayerHost2 playerCallback;
    /**
     * At most one timer is live, because each place that replaces or ends it cancels and purges
     * the old one first.
     */
    private Timer refreshTimer;

    /**
     * Entry 0 of the EPG list is the programme now on and entry 1 is the next one; force is passed
     * to EpgManager as is.
     */
    final void updateEpg(boolean force) {
        if (this.currentItem != null) {
            if (this.currentItem instanceof LiveChannel) {
                LiveChannel channel = (LiveChannel) this.currentItem;
                ArrayList<EpgItem> epgItems = EpgManager.getInstance().getEpgItems(channel.channelId, force);
                if (epgItems.size() > 1) {
                    this.epgNowText.setText(String.format(getContext().getString(R.string.epg_now_format), new Object[]{((EpgItem) epgItems.get(0)).title}));
                    this.epgNextText.setText(((EpgItem) epgItems.get(1)).toString());
                } else if (epgItems.size() == 1) {
                    this.epgNowText.setText(String.format(getContext().getString(R.string.epg_now_format), new Object[]{((EpgItem) epgItems.get(0)).title}));
                    this.epgNextText.setText(getContext().getString(R.string.epg_no_info));
                } else {
                    this.epgNowText.setText(getContext().getString(R.string.epg_no_info));
                    this.epgNextText.setText(getContext().getString(R.string.epg_no_info));
                }
                if (this.epgProgressBar != null) {
                    if (epgItems.size() > 1) {
                        this.epgProgressBar.setVisibility(View.VISIBLE);
                        long startTime = ((EpgItem) epgItems.get(1)).startTime.getTime();
                        long startTime2 = ((EpgItem) epgItems.get(0)).startTime.getTime();
                        // Percent of the current slot elapsed. With now starting at 10:00, next at
                        // 11:00 and the clock at 10:15, (900000 × 100) / 3600000 = 25.
                        long percent = ((System.currentTimeMillis() - startTime2) * 100) / (startTime - startTime2);
                        // A value outside 0..100, such as before the slot starts or after the next
                        // one has begun, leaves the bar at its previous value.
                        if (percent >= 0 && percent <= 100) {
                            this.epgProgressBar.setProgress((int) percent);
                        }
                    } else {
                        // With fewer than two entries the bar is still shown, but reset to 0.
                        this.epgProgressBar.setVisibility(View.VISIBLE);
                        this.epgProgressBar.setProgress(0);
                    }
                }
            }
        }
    }

    /**
     * Timer.schedule with a delay runs EpgRefreshTask once, 60 s later on the timer's own thread,
     * not repeatedly.
     */
    final void scheduleEpgRefresh() {
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer.purge();
            this.refreshTimer = null;
        }
        this.refreshTimer = new Timer();
        this.refreshTimer.schedule(new EpgRefreshTask(this), 60000);
    }

    public BottomView(Context context) {
        super(context);
    }

    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void hideControls() {
        if (this.progressView != null) {
            this.progressView.hideControls();
        }
        // Hiding, like showing, resets the expand icon to its unfocused image.
        setFavoriteState(false);
    }

    public final void updateProgress(int duration, int pos) {
        if (this.progressView != null) {
            this.progressView.updateProgress(duration, pos);
        }
    }

    public final void setPlayItem(PlayItem item) {
        // The previous item's refresh is cancelled before rebinding, so it cannot run for the old
        // channel; a null or non-live item leaves no timer running.
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer.purge();
            this.refreshTimer = null;
        }
        this.currentItem = item;
        if (item != null) {
            if (this.progressView != null) {
                this.progressView.setPlayItem(item);
            }
            // Channel text and EPG are filled only when every EPG text view was found, so layouts
            // lacking one show just the progress view.
            if ((item instanceof LiveChannel) && this.channelNumberText != null && this.channelTitleText != null && this.epgNowText != null && this.epgNextText != null) {
                LiveChannel channel = (LiveChannel) item;
                this.channelNumberText.setText(String.valueOf(channel.num));
                this.channelTitleText.setText(channel.title);
                // Forces a fresh EPG lookup for the newly bound channel before the timer starts.
                updateEpg(true);
                scheduleEpgRefresh();
            }
        }
    }

    public final void setPlayerCallback(PlayerHost2 listener) {
        this.playerCallback = listener;
        if (this.progressView != null) {
            this.progressView.setPlayerCallback(this.playerCallback);
        }
    }

    /**
     * true shows the focused expand icon and false the normal one; nothing happens if the layout
     * has no expand icon.
     */
    public final void setFavoriteState(boolean focus) {
        if (this.expandIcon != null) {
            if (focus) {
                this.expandIcon.setImageResource(R.drawable.player_expand_icon_focused);
            } else {
                this.expandIcon.setImageResource(R.drawable.player_expand_icon);
            }
        }
    }

    public final void showControls() {
        if (this.progressView != null) {
            this.progressView.showControls();
        }
        setFavoriteState(false);
    }

    public final PlayerProgressView getProgressView() {
        return this.progressView;
    }

    public final boolean isProgressVisible() {
        return this.progressView == null ? false : this.progressView.isProgressVisible();
    }

    /**
     * Only String arguments are accepted, and view changes are handed to runInUIThread rather than
     * made in this callback.
     */
    @Override
    public void notify(String notifyName, Object sender, Object args) {
        if (notifyName.equals("notify_epgupdated") && args != null && (args instanceof String)) {
            Utility.runInUIThread(new BottomEpgUpdater(this, args));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * The observer and timer are stopped first. showControls runs while progressView is still set,
     * so the progress view receives it before the reference is dropped.
     */
    @Override
    protected void onDetachedFromWindow() {
        ObserverManager.getInstance().removeObserver(this);
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer.purge();
            this.refreshTimer = null;
        }
        showControls();
        this.progressView = null;
        this.channelNumberText = null;
        this.channelTitleText = null;
        this.epgLayout = null;
        this.epgNowText = null;
        this.epgNextText = null;
        this.epgProgressBar = null;
        this.playerCallback = null;
        this.currentItem = null;
        removeAllViews();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        // Lookups and registration are skipped in the layout editor, so every view field stays
        // null there.
        if (!isInEditMode()) {
            this.progressView = (PlayerProgressView) findViewById(R.integer.PlayerProgressView);
            this.channelNumberText = (MRTextView) findViewById(R.integer.ChannelIdTextView);
            this.channelTitleText = (MRTextView) findViewById(R.integer.ChannelTitleTextView);
            this.epgLayout = (LinearLayout) findViewById(R.integer.LeftLayout);
            this.epgNowText = (MRTextView) findViewById(R.integer.CurrentProgramTextView);
            this.epgNextText = (MRTextView) findViewById(R.integer.NextProgramTextView);
            this.epgProgressBar = (ProgressBar) findViewById(R.integer.ProgramProgressBar);
            this.expandIcon = (ImageView) findViewById(R.integer.PlayerPauseImageView);
            if (this.expandIcon != null) {
                this.expandIcon.setOnClickListener(new ExpandIconClickListener(this));
            }
            if (this.epgNowText != null) {
                // Layouts without a now-programme text never register for EPG notifications.
                ObserverManager.getInstance().addObserver("notify_epgupdated", (MRObserver) this);
            }
        }
        super.onFinishInflate();
    }
}
