/*
 * List row for a live channel that shows its number, title and a subtitle line. bindChannel fills
 * these. When the channel has no ad subtitle, bindChannel clears that line and feeds the channel
 * id to the row's own notify, so EpgTextUpdater fills it as for a broadcast EPG update. A channel
 * with ad_num hides the number, shows the ad icon and starts ChannelImageLoader in the background.
 * The row listens for EPG update notifications from inflation until it is detached.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.view.FunctionItemBaseView;
import com.jalronor.android.view.widget.MRTextView;

public class LiveChannelItemView extends FunctionItemBaseView implements MRObserver {
    /**
     * Last bound channel; null before bindChannel or after binding null.
     */
    LiveChannel channel;
    private View background;
    ImageView adIcon;
    private MRTextView numberText;
    MRTextView subtitleText;
    private MRTextView titleText;

    public LiveChannelItemView(Context context) {
        super(context);
    }

    public LiveChannelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveChannelItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void bindChannel(LiveChannel channel) {
        this.channel = channel;
        // A null channel only clears the field, and the shown texts keep the previous channel's
        // values.
        if (this.channel != null) {
            if (this.numberText != null) {
                this.numberText.setText(String.valueOf(this.channel.num));
                this.numberText.setVisibility(View.VISIBLE);
            }
            if (this.titleText != null) {
                this.titleText.setText(this.channel.title);
            }
            if (Utility.stringIsEmpty(this.channel.ad_subtitle)) {
                this.subtitleText.setText("");
                this.subtitleText.setVisibility(View.GONE);
                notify("notify_epgupdated", null, this.channel.channelId);
            } else {
                this.subtitleText.setText(this.channel.ad_subtitle);
                this.subtitleText.setVisibility(View.VISIBLE);
            }
            // Hidden before the ad check, so rebinding to a channel without ad_num leaves no icon
            // from an earlier channel.
            if (this.adIcon != null) {
                this.adIcon.setVisibility(View.GONE);
            }
            if (!Utility.stringIsEmpty(this.channel.ad_num) && this.adIcon != null) {
                if (this.numberText != null) {
                    // INVISIBLE, not GONE, keeps the number's layout space.
                    this.numberText.setVisibility(View.INVISIBLE);
                }
                this.adIcon.setVisibility(View.VISIBLE);
                Utility.runInBackground(new ChannelImageLoader(this));
            }
        }
    }

    /**
     * Views that were not found are skipped, and the item view itself is not changed.
     */
    public final void setItemEnabled(boolean enabled) {
        if (this.numberText != null) {
            this.numberText.setEnabled(enabled);
        }
        if (this.titleText != null) {
            this.titleText.setEnabled(enabled);
        }
        if (this.subtitleText != null) {
            this.subtitleText.setEnabled(enabled);
        }
        if (this.background != null) {
            this.background.setEnabled(enabled);
        }
    }

    /**
     * Unlike BottomView, any non-null argument is accepted, and the text change is posted through
     * runInUIThread.
     */
    @Override
    public void notify(String notifyName, Object sender, Object args) {
        if (notifyName.equals("notify_epgupdated") && args != null) {
            Utility.runInUIThread(new EpgTextUpdater(this, args));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.subtitleText != null) {
            // Registers again on attach because onDetachedFromWindow removes this observer;
            // onFinishInflate also registers once.
            ObserverManager.getInstance().addObserver("notify_epgupdated", this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ObserverManager.getInstance().removeObserver(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            this.numberText = (MRTextView) findViewById(R.integer.ChannelIdTextView);
            this.titleText = (MRTextView) findViewById(R.integer.ChannelTitleTextView);
            this.subtitleText = (MRTextView) findViewById(R.integer.ChannelEpgTextView);
            this.background = findViewById(R.integer.channelContentContainer);
            this.adIcon = (ImageView) findViewById(R.integer.AdImageView);
            if (this.subtitleText != null) {
                ObserverManager.getInstance().addObserver("notify_epgupdated", (MRObserver) this);
            }
        }
    }

    /**
     * Only passes the selection on to FunctionItemBaseView.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }
}
