/*
 * Last step of the tag -1 path that began with the related grid: the info panel has slid back in,
 * and its fill-after transform is cleared here.
 */
package com.jalronor.android.activity;

import android.view.animation.Animation;

import com.belnovio.android.util.Utility;

final class SlideInFirstListener implements Animation.AnimationListener {
    final SlideOutFirstListener parent;

    SlideInFirstListener(SlideOutFirstListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        parent.parent.activity.infoView.clearAnimation();
        // on TV, move focus into the info panel and re-allow descendant focus
        if (!parent.parent.activity.leftWidget.hasFocus() && Utility.isTV()) {
            parent.parent.activity.infoView.getPlayButton().requestFocus();
            parent.parent.activity.leftWidget.setDescendantFocusability(262144);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}
    @Override
    public final void onAnimationStart(Animation animation) {}
}
