package com.jalronor.android.view.player;

import android.view.animation.Animation;

/**
 * Ends the setting view's fade-out: removes the setting view and hides the expand view, which
 * tells the controller the panel closed.
 */
final class ExpandAnimationListener implements Animation.AnimationListener {
    final PlayerExpandView view;

    ExpandAnimationListener(PlayerExpandView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (this.view.settingView != null) {
            this.view.settingView.getContentView().clearAnimation();
            this.view.removeView(this.view.settingView);
        }
        PlayerExpandView.clearSettingView(this.view);
        this.view.hide();
    }
}
