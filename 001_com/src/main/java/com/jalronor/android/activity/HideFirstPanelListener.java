/*
 * Finishes the tag -3 path of TabToggleListener after the info panel has slid up. It clears the
 * kept transform, hides the episode grid and loads related data for the current video.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.view.animation.Animation;

final class HideFirstPanelListener implements Animation.AnimationListener {
    final TabToggleListener parent;

    HideFirstPanelListener(TabToggleListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The slide was started with fill-after, so without clearAnimation the panel would stay
        // drawn at its moved position.
        parent.activity.infoView.clearAnimation();
        parent.activity.episodeGridView.setVisibility(View.GONE);
        parent.activity.loadRelatedData(parent.activity.webVideoId);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}
    @Override
    public final void onAnimationStart(Animation animation) {}
}
