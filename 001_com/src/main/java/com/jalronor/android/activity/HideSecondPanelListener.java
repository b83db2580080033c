/*
 * Finishes the tag -3 path of TabToggleListener after the episode grid has slid up. It clears the
 * grid's kept transform, hides the info panel and loads related data for the current video.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.view.animation.Animation;

final class HideSecondPanelListener implements Animation.AnimationListener {
    final TabToggleListener parent;

    HideSecondPanelListener(TabToggleListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Fill-after kept the slid position, and it is only released here.
        parent.activity.episodeGridView.clearAnimation();
        parent.activity.infoView.setVisibility(View.GONE);
        parent.activity.loadRelatedData(parent.activity.webVideoId);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}
    @Override
    public final void onAnimationStart(Animation animation) {}
}
