/*
 * A relative layout holding a download button and a one-time guide overlay. The static showGuide
 * and dismissGuide take the view as an argument and toggle a dimmed background, the guide frame
 * and a touch listener. Dismissing also stores the config_firstdownload flag. onAttachedToWindow
 * posts a ShowDownloadTask so it runs after the view is attached.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalronor.android.R;
import com.jalronor.android.config.AppConfig;

public class PlayerDownloadView extends RelativeLayout {
    View.OnClickListener clickListener;
    View contentView;
    /**
     * Tracks whether the guide overlay is up; only showGuide and dismissGuide change it.
     */
    boolean isShown;

    public PlayerDownloadView(Context context) {
        super(context);
        this.isShown = false;
        this.contentView = null;
        this.clickListener = null;
    }

    public PlayerDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.isShown = false;
        this.contentView = null;
        this.clickListener = null;
    }

    public PlayerDownloadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.isShown = false;
        this.contentView = null;
        this.clickListener = null;
    }

    // Shows the guide over a dimmed background.
    static void showGuide(PlayerDownloadView view) {
        view.isShown = true;
        // Alpha 128 dims what lies below to half-transparent black; the touch listener lets a
        // touch on the overlay be handled while the guide is shown.
        view.setBackgroundColor(Color.argb(128, 0, 0, 0));
        if (view.contentView != null) {
            view.contentView.setVisibility(View.VISIBLE);
        }
        view.setOnTouchListener(new GuideTouchListener(view));
    }

    // Hides the guide and stores that the first download hint was seen.
    static void dismissGuide(PlayerDownloadView view) {
        view.isShown = false;
        view.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // Recorded before the views change, so the seen-hint flag is stored even if the content
        // frame is missing.
        AppConfig.setConfig("config_firstdownload", "1");
        if (view.contentView != null) {
            view.contentView.setVisibility(View.GONE);
        }
        view.setOnTouchListener(null);
    }

    public final void show() {
        setVisibility(View.VISIBLE);
    }

    public final void setClickListener(View.OnClickListener l) {
        this.clickListener = l;
    }

    public final void hide() {
        setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted rather than run here, so the task runs once the view has been attached.
        post(new ShowDownloadTask(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the listener on detach keeps a detached view from holding the caller's click
        // handler.
        this.clickListener = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            this.contentView = findViewById(R.id.player_popup_dialog_frame);
            View btn = findViewById(R.id.player_download_btn);
            // The button is optional in the layout; without it no download click listener is
            // installed.
            if (btn != null) {
                btn.setOnClickListener(new DownloadClickListener(this));
            }
        }
    }
}
