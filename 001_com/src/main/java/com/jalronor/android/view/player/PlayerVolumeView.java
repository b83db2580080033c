/*
 * Shows a horizontal progress bar, centred in this layout, at a level clamped to 0..10 over
 * caller-chosen background and fill drawables. Each showLevel call stops any running fade, cancels
 * the pending hide and posts a new one, so the hide timer restarts on every call. When the single
 * hide task runs it calls fadeOut, which starts a 300 ms alpha animation. Detaching the view drops
 * any hide still pending.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Level bar for the volume or the brightness (levels 0 to 10). It appears on each change and
 * fades out two seconds after the last one.
 */
public class PlayerVolumeView extends RelativeLayout {
    private static final int MAX_LEVEL = 10;
    private static final long SHOW_TIME = 2000L;

    private ProgressBar levelBar;
    /**
     * One task instance is kept so removeCallbacks can match the posted copy; a fresh Runnable on
     * each call would not be removed.
     */
    private final Runnable hideRunnable = new VolumeHideTask(this);

    public PlayerVolumeView(Context context) {
        super(context);
        init(context);
    }

    public PlayerVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayerVolumeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Passing the horizontal style attribute as defStyle gives a bar rather than the default
        // spinner; max 10 makes progress equal the level.
        this.levelBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        this.levelBar.setMax(MAX_LEVEL);
        // 200 dp in pixels, truncated; at density 1.5 this is 300 px.
        int width = (int) (200 * context.getResources().getDisplayMetrics().density);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(this.levelBar, lp);
        // Stays hidden until the first showLevel call.
        setVisibility(GONE);
    }

    /**
     * Shows level (0 to 10) with bgResId behind the bar and levelResId as the bar's fill.
     */
    public final void showLevel(int bgResId, int levelResId, int level) {
        // Stops a fade still running from the last hide, so the bar comes back at full opacity.
        clearAnimation();
        setBackgroundResource(bgResId);
        this.levelBar.setProgressDrawable(getResources().getDrawable(levelResId));
        // Out-of-range levels are clamped, e.g. 12 becomes 10 and -3 becomes 0.
        this.levelBar.setProgress(Math.max(0, Math.min(MAX_LEVEL, level)));
        setVisibility(VISIBLE);
        // Removing before posting leaves at most one pending hide, timed from the latest call.
        removeCallbacks(this.hideRunnable);
        postDelayed(this.hideRunnable, SHOW_TIME);
    }

    final void fadeOut() {
        AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
        fade.setDuration(300L);
        startAnimation(fade);
        // Visibility changes at once, not at the end of the 300 ms fade.
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the posted hide could still run after the view has left the window.
        removeCallbacks(this.hideRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Fades the bar out once the level has stopped changing.
     */
    private static final class VolumeHideTask implements Runnable {
        final PlayerVolumeView view;

        VolumeHideTask(PlayerVolumeView view) {
            this.view = view;
        }

        @Override
        public void run() {
            this.view.fadeOut();
        }
    }
}
