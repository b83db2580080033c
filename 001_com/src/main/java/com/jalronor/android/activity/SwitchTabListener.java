/*
 * Ends the collection switch that began with the info panel sliding up. It clears the panel's
 * fill-after transform and loads the episode list for tabIndex; the panel itself was already set
 * GONE before the slide started.
 */
package com.jalronor.android.activity;

import android.view.animation.Animation;

final class SwitchTabListener implements Animation.AnimationListener {
    final TabToggleListener parent;
    final int tabIndex;

    SwitchTabListener(TabToggleListener parent, int tabIndex) {
        this.parent = parent;
        this.tabIndex = tabIndex;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        parent.activity.infoView.clearAnimation();
        parent.activity.loadEpisodeList(tabIndex);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}
    @Override
    public final void onAnimationStart(Animation animation) {}
}
