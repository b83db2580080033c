/*
 * A relative layout that hosts an optional SettingView panel over the player and forwards page and
 * item changes to it. Touches are consumed, and releasing one over the panel fades its content out
 * over 100 ms through ExpandAnimationListener. hide only works once settingView has been cleared,
 * for example through clearSettingView. It then hides the layout and tells the controller with
 * action 1020.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.jalronor.android.model.PlayItem;

public class PlayerExpandView extends RelativeLayout {
    private PlayerController controller;
    SettingView settingView;

    public PlayerExpandView(Context context) {
        super(context);
        this.settingView = null;
        this.controller = null;
    }

    public PlayerExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.settingView = null;
        this.controller = null;
    }

    public PlayerExpandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.settingView = null;
        this.controller = null;
    }

    // Clears the setting view reference of the given view.
    static SettingView clearSettingView(PlayerExpandView view) {
        view.settingView = null;
        return null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onDetachedFromWindow() {
        this.controller = null;
        if (this.settingView != null) {
            this.settingView.clearAnimation();
            this.settingView = null;
        }
        removeAllViews();
        super.onDetachedFromWindow();
    }

    public static void resetState() {
    }

    public final void setSettingPage(int page) {
        if (this.settingView != null) {
            this.settingView.setPage(page);
        }
    }

    public final void setItem(PlayItem item) {
        if (this.settingView != null) {
            this.settingView.setPlayItem(item);
        }
    }

    public final void setController(PlayerController controller) {
        this.controller = controller;
    }

    public final boolean isExpanded() {
        return getVisibility() == View.VISIBLE;
    }

    public final void hide() {
        // Does nothing while a setting view is still attached; the panel has to be cleared first
        // so that the fade-out finishes before the layout goes away.
        if (this.settingView == null) {
            setVisibility(View.GONE);
            if (this.controller != null) {
                // Action 1020 tells the controller that the expanded area has closed.
                this.controller.onItemAction(1020, (Object) null);
            }
        }
    }

    public final void refreshItem(PlayItem item) {
        if (this.settingView != null) {
            this.settingView.setPlayItem(item);
        }
    }

    public final boolean hasSettingView() {
        return this.settingView != null;
    }

    public final void hideWithAnimation() {
        if (this.settingView != null) {
            // Stops any running animation first so the new fade starts from full opacity.
            this.settingView.clearAnimation();
            if (this.settingView != null) {
                AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(100L);
                anim.setRepeatCount(0);
                // fillAfter keeps the content at zero alpha after the 100 ms fade instead of
                // letting it reappear.
                anim.setFillAfter(true);
                anim.setAnimationListener(new ExpandAnimationListener(this));
                this.settingView.getContentView().startAnimation(anim);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Action 1 is ACTION_UP, so a touch released over the view starts the fade when a setting
        // view exists. Returning true for every event keeps touches from reaching views
        // underneath.
        switch (event.getAction()) {
            case 1:
                if (this.settingView != null) {
                    hideWithAnimation();
                    break;
                }
                break;
            default:
                break;
        }
        return true;
    }
}
