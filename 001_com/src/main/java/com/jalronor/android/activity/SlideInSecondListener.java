/*
 * Last step of the tag -1 path that began with the episode grid: the info panel has slid back in,
 * and its fill-after transform is cleared here.
 */
package com.jalronor.android.activity;

import android.view.animation.Animation;

import com.belnovio.android.util.Utility;

final class SlideInSecondListener implements Animation.AnimationListener {
    final SlideOutSecondListener parent;

    SlideInSecondListener(SlideOutSecondListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        parent.parent.activity.infoView.clearAnimation();
        // This is the same TV focus restore as in SlideInFirstListener. It undoes what
        // TabToggleListener set when the left widget lacked focus and puts focus on the play
        // button.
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
