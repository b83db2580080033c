/*
 * Centre overlay of the player that shows a spinning buffering or loading icon, or a static
 * loading or paused icon, with a title and subtitle. Two flags steer it. visibleFlag is set by
 * show, cleared by dismiss and showTvIdle, and gates setSubtitle and setTitleOnly. keepVisible is
 * set while a static icon is shown and stops dismiss from hiding the view until forceDismiss,
 * clearKeepVisible or an inactive-player hide resets it. iconMode picks which spinner show uses.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;

public class CenterInfoView extends LinearLayout {
    private TextView titleText = null;
    private ImageView iconView = null;
    private TextView subtitleText = null;
    PlayerHost2 listener = null;
    /**
     * 0 gives the buffering spinner and 1 the loading spinner; setLoadingMode is the only writer,
     * so the value never goes back to 0.
     */
    private int iconMode = 0;
    /**
     * Posted 2 s after a static icon is hidden during playback; removed and nulled on detach.
     */
    private Runnable hideRunnable = new CenterInfoHideRunnable(this);
    private ImageView secondaryIcon;
    boolean keepVisible;
    private boolean visibleFlag;

    public CenterInfoView(Context context) {
        super(context);
    }

    public CenterInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With show true the view stays up with a static icon and no text. With show false it falls
     * back to the idle state if the player is inactive, and otherwise reposts the hide runnable.
     * listener must be set before a false call.
     */
    private void showIcon(int resId, boolean show) {
        if (this.iconView != null) {
            if (show) {
                this.keepVisible = true;
                setVisibility(View.VISIBLE);
                this.iconView.clearAnimation();
                this.iconView.setImageResource(resId);
                clearTexts();
            } else if (!this.listener.isPlayerActive()) {
                this.keepVisible = false;
                showTvIdle();
            } else if (this.hideRunnable != null) {
                // Removing first keeps a single pending hide, timed from the latest call.
                removeCallbacks(this.hideRunnable);
                postDelayed(this.hideRunnable, 2000);
            }
        }
    }

    /**
     * Static helper that clears keepVisible on the given view; it always returns false.
     */
    static boolean clearKeepVisible(CenterInfoView view) {
        view.keepVisible = false;
        return false;
    }

    /**
     * The subtitle is emptied and hidden, while the title is emptied but keeps its visibility.
     */
    private void clearTexts() {
        if (this.subtitleText != null) {
            this.subtitleText.setText("");
            this.subtitleText.setVisibility(GONE);
        }
        if (this.titleText != null) {
            this.titleText.setText("");
        }
    }

    public final void setLoadingMode() {
        this.iconMode = 1;
    }

    public final void setListener(PlayerHost2 listener) {
        this.listener = listener;
    }

    public final void setSubtitle(String subtitle) {
        if (this.subtitleText != null && this.visibleFlag) {
            this.subtitleText.setVisibility(View.VISIBLE);
            this.subtitleText.setText(subtitle);
        }
    }

    /**
     * A duration of -1 with text wraps the text in the buffering format. Empty text becomes the
     * loading string whatever the duration, as when show calls setTitle(null, 0) in loading mode.
     */
    public final void setTitle(String text, int duration) {
        if (this.titleText != null) {
            if (this.titleText.getVisibility() != View.VISIBLE) {
                this.titleText.setVisibility(View.VISIBLE);
            }
            if (duration == -1 && !Utility.stringIsEmpty(text)) {
                text = String.format(getContext().getString(R.string.center_buffering_format), new Object[]{text});
            } else if (Utility.stringIsEmpty(text)) {
                text = getContext().getString(R.string.center_loading);
            }
            this.titleText.setText(text);
        }
    }

    public final void showLoading(boolean show) {
        showIcon(R.drawable.center_loading_icon, show);
    }

    /**
     * Unlike setSubtitle, this ignores visibleFlag, and it hides an empty title so only the
     * subtitle shows.
     */
    public final void showSubtitle(String subtitle) {
        if (this.subtitleText != null) {
            this.subtitleText.setVisibility(View.VISIBLE);
            this.subtitleText.setText(subtitle);
            if (this.titleText != null && (this.titleText.getText() == null || Utility.stringIsEmpty(this.titleText.getText().toString()))) {
                this.titleText.setVisibility(GONE);
            }
        }
    }

    public final void showPaused(boolean show) {
        showIcon(R.drawable.center_paused_icon, show);
    }

    public final boolean isShowing() {
        if (getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * visibleFlag is cleared even when keepVisible blocks hiding, so the next show call starts the
     * spinner again.
     */
    public final void dismiss() {
        Utility.LogD("SystemPlayer", "CenterView dismiss called");
        this.visibleFlag = false;
        if (!this.keepVisible) {
            setVisibility(GONE);
            if (this.iconView != null) {
                this.iconView.clearAnimation();
            }
            clearTexts();
        }
    }

    public final void setTitleOnly(String title) {
        if (this.titleText != null && this.visibleFlag) {
            this.titleText.setText(title);
        }
    }

    /**
     * On TV the view stays visible with the expand icon; elsewhere only the texts are cleared and
     * the visibility is left as it was.
     */
    public final void showTvIdle() {
        this.visibleFlag = false;
        if (Utility.isTV()) {
            setVisibility(View.VISIBLE);
            if (this.iconView != null) {
                this.iconView.clearAnimation();
                this.iconView.setImageResource(R.drawable.player_expand_icon);
            }
        }
        clearTexts();
    }

    public final void setInfoText(String info) {
        if (this.titleText != null) {
            this.titleText.setText(info);
        }
    }

    public final void show() {
        // A second show while visibleFlag is set does nothing, so the running spin is not
        // restarted.
        if (!this.visibleFlag) {
            this.visibleFlag = true;
            setVisibility(View.VISIBLE);
            if (this.iconView != null) {
                if (this.secondaryIcon != null) {
                    this.secondaryIcon.setVisibility(View.VISIBLE);
                }
                if (this.iconMode == 0) {
                    this.iconView.setImageResource(R.drawable.center_buffering_spinner);
                } else if (this.iconMode == 1) {
                    this.iconView.setImageResource(R.drawable.center_loading_spinner);
                    setTitle(null, 0);
                }
                this.iconView.clearAnimation();
                Animation animation = AnimationUtils.loadAnimation(getContext(), 2131034114);
                try {
                    // A drawable that is not a BitmapDrawable throws here; the exception is
                    // printed and the animation still starts.
                    BitmapDrawable bd = (BitmapDrawable) this.iconView.getDrawable();
                    if (bd != null) {
                        bd.setAntiAlias(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                animation.setInterpolator(new LinearInterpolator());
                // -1 is Animation.INFINITE, so the spin repeats until clearAnimation is called.
                animation.setRepeatCount(-1);
                this.iconView.startAnimation(animation);
            }
        }
    }

    /**
     * Drops keepVisible first so that dismiss actually hides the view.
     */
    public final void forceDismiss() {
        this.keepVisible = false;
        dismiss();
    }

    @Override
    protected void onDetachedFromWindow() {
        this.listener = null;
        this.titleText = null;
        if (this.iconView != null) {
            this.iconView.clearAnimation();
            this.iconView = null;
        }
        this.subtitleText = null;
        this.secondaryIcon = null;
        // The pending hide runnable is removed before being nulled so it cannot run against the
        // cleared fields.
        if (this.hideRunnable != null) {
            removeCallbacks(this.hideRunnable);
            this.hideRunnable = null;
        }
        removeAllViews();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        if (!isInEditMode()) {
            this.titleText = (TextView) findViewById(R.integer.CenterInfoTitle);
            this.iconView = (ImageView) findViewById(R.integer.CenterInfoImg);
            this.subtitleText = (TextView) findViewById(R.integer.CenterInfoBufferTextView);
            // Subtitle and secondary icon start hidden; show reveals the secondary icon, and the
            // subtitle setters reveal the subtitle.
            if (this.subtitleText != null) {
                this.subtitleText.setVisibility(GONE);
            }
            this.secondaryIcon = (ImageView) findViewById(R.integer.CenterInfoImgBg);
            if (this.secondaryIcon != null) {
                this.secondaryIcon.setVisibility(GONE);
            }
        }
        super.onFinishInflate();
    }
}
