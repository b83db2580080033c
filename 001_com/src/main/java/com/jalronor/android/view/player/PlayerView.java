package com.jalronor.android.view.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the player's video surface in a centring LinearLayout (the controller sizes and moves the
 * surface through LinearLayout margins), an ad's surface laid over it while an ad plays, and the
 * text subtitles the player sends.
 */
public class PlayerView extends FrameLayout {
    private LinearLayout surfaceContainer;
    private SurfaceView surfaceView;
    private SurfaceView adSurfaceView;
    private TextView subtitleText;
    private boolean musicOnly = false;

    public PlayerView(Context context) {
        super(context);
        init(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.surfaceContainer = new LinearLayout(context);
        this.surfaceContainer.setGravity(Gravity.CENTER);
        addView(this.surfaceContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.subtitleText = new TextView(context);
        this.subtitleText.setTextColor(Color.WHITE);
        this.subtitleText.setShadowLayer(3.0f, 0.0f, 0.0f, Color.BLACK);
        this.subtitleText.setTextSize(24);
        this.subtitleText.setGravity(Gravity.CENTER_HORIZONTAL);
        this.subtitleText.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (40 * context.getResources().getDisplayMetrics().density);
        addView(this.subtitleText, lp);
    }

    /**
     * Puts the player's new surface in place of the old one; null only removes the old one.
     */
    public final void setSurfaceView(SurfaceView sv) {
        if (this.surfaceView == sv) {
            return;
        }
        if (this.surfaceView != null) {
            this.surfaceContainer.removeView(this.surfaceView);
        }
        this.surfaceView = sv;
        if (sv != null) {
            if (sv.getParent() instanceof ViewGroup) {
                ((ViewGroup) sv.getParent()).removeView(sv);
            }
            this.surfaceContainer.addView(sv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            sv.setVisibility(this.musicOnly ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Lays an ad's surface over the video.
     */
    public final void attachSurfaceView(SurfaceView sv) {
        detachSurfaceView();
        if (sv == null) {
            return;
        }
        if (sv.getParent() instanceof ViewGroup) {
            ((ViewGroup) sv.getParent()).removeView(sv);
        }
        this.adSurfaceView = sv;
        sv.setZOrderMediaOverlay(true);
        addView(sv, 1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public final void detachSurfaceView() {
        if (this.adSurfaceView != null) {
            removeView(this.adSurfaceView);
            this.adSurfaceView = null;
        }
    }

    /**
     * Keeps the screen on while playing; an audio-only item hides the (black) surface.
     */
    public final void onPlayerStarted(PlayerManager manager, boolean isMusic) {
        this.musicOnly = isMusic;
        setKeepScreenOn(true);
        if (this.surfaceView != null) {
            this.surfaceView.setVisibility(isMusic ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * The closed player's surface and subtitle go away, and the screen may sleep again.
     */
    public final void onPlayerClosed() {
        setKeepScreenOn(false);
        setSurfaceView(null);
        showMessage(0, null);
        this.musicOnly = false;
    }

    /**
     * Shows a text subtitle from the player (index is the subtitle's number); empty text clears
     * it.
     */
    public final void showMessage(int index, String text) {
        if (text == null || text.length() == 0) {
            this.subtitleText.setText("");
            this.subtitleText.setVisibility(View.GONE);
            return;
        }
        this.subtitleText.setText(text);
        this.subtitleText.setVisibility(View.VISIBLE);
    }
}
