/*
 * Ends the collection switch where the episode grid slid down because a lower collection index was
 * chosen. It hides the related grid and the info panel, clears the grid's animation and loads the
 * list for tabIndex.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.view.animation.Animation;

final class SwitchTabFromThirdListener implements Animation.AnimationListener {
    final TabToggleListener parent;
    final int tabIndex;

    SwitchTabFromThirdListener(TabToggleListener parent, int tabIndex) {
        this.parent = parent;
        this.tabIndex = tabIndex;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        parent.activity.relatedGridView.setVisibility(View.GONE);
        parent.activity.infoView.setVisibility(View.GONE);
        parent.activity.episodeGridView.clearAnimation();
        // tabIndex was fixed when the slide started, so a later click does not change which list
        // this step loads.
        parent.activity.loadEpisodeList(tabIndex);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}
    @Override
    public final void onAnimationStart(Animation animation) {}
}
