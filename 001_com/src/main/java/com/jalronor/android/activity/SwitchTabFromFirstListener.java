/*
 * Ends the collection switch that began with the related grid sliding down. It hides the related
 * grid and the info panel, clears the grid's animation and loads the episode list for the chosen
 * index.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.view.animation.Animation;

final class SwitchTabFromFirstListener implements Animation.AnimationListener {
    final TabToggleListener parent;
    final int tabIndex;

    SwitchTabFromFirstListener(TabToggleListener parent, int tabIndex) {
        this.parent = parent;
        this.tabIndex = tabIndex;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        parent.activity.relatedGridView.setVisibility(View.GONE);
        parent.activity.infoView.setVisibility(View.GONE);
        // The grid was not hidden before its slide, so it is hidden here, once the animation has
        // ended.
        parent.activity.relatedGridView.clearAnimation();
        parent.activity.loadEpisodeList(tabIndex);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}
    @Override
    public final void onAnimationStart(Animation animation) {}
}
