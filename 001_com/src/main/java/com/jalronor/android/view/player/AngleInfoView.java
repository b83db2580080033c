/*
 * Shows one line of text over the player and hides it again after a fixed time. onFinishInflate
 * finds or builds the TextView and starts the whole view hidden. Callers set the text, call show,
 * and call refresh to start the five-second timer whose task calls hide. Both hide and detaching
 * drop the pending task.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimevan.android.R;

/**
 * Corner label over the video (R.id.AngleinfoTitle, made here when the layout has none). Once
 * refreshed it stays up for five seconds.
 */
public class AngleInfoView extends LinearLayout {
    private static final long SHOW_TIME = 5000L;

    private TextView titleText;
    private final Runnable hideRunnable = new AngleHideTask(this);

    public AngleInfoView(Context context) {
        super(context);
    }

    public AngleInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AngleInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * titleText is only set in onFinishInflate and stays null in edit mode, so this and
     * setAngleVisible need the view inflated from a layout.
     */
    public final void setAngleText(String text) {
        this.titleText.setText(text);
    }

    public final void setAngleVisible(boolean visible) {
        this.titleText.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Restarts the time the label stays up.
     */
    public final void refresh() {
        // Removing first keeps a single pending hide, so the hide comes five seconds after the
        // last call.
        removeCallbacks(this.hideRunnable);
        postDelayed(this.hideRunnable, SHOW_TIME);
    }

    public final void show() {
        setVisibility(VISIBLE);
    }

    public final void hide() {
        removeCallbacks(this.hideRunnable);
        setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            return;
        }
        this.titleText = (TextView) findViewById(R.id.AngleinfoTitle);
        // Layouts without that id get a white, shadowed 22 sp label appended.
        if (this.titleText == null) {
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            this.titleText = new TextView(getContext());
            this.titleText.setTextColor(Color.WHITE);
            this.titleText.setShadowLayer(3.0f, 0.0f, 0.0f, Color.BLACK);
            this.titleText.setTextSize(22);
            addView(this.titleText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Starts hidden; nothing appears until show is called.
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending hide so it does not run after the view leaves the window.
        removeCallbacks(this.hideRunnable);
        super.onDetachedFromWindow();
    }

    private static final class AngleHideTask implements Runnable {
        final AngleInfoView view;

        AngleHideTask(AngleInfoView view) {
            this.view = view;
        }

        @Override
        public void run() {
            this.view.hide();
        }
    }
}
