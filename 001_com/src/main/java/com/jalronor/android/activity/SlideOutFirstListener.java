/*
 * Middle step of the tag -1 path from the related grid. Once the grid has slid down, it clears
 * that animation, hides the episode grid, shows the info panel and slides it in from above, and
 * SlideInFirstListener takes over.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class SlideOutFirstListener implements Animation.AnimationListener {
    final TabToggleListener parent;

    SlideOutFirstListener(TabToggleListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        parent.activity.relatedGridView.clearAnimation();
        parent.activity.episodeGridView.setVisibility(View.GONE);
        parent.activity.infoView.setVisibility(View.VISIBLE);
        // The slide starts one panel height above its place and ends at 0. For example, with a
        // bottom of 400 it moves from -400 to 0 in 150 ms.
        TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, -parent.activity.infoView.getBottom(), 0.0f);
        anim.setAnimationListener(new SlideInFirstListener(this));
        anim.setDuration(150L);
        // Fill-after keeps the end position until SlideInFirstListener clears the animation.
        anim.setFillAfter(true);
        parent.activity.infoView.startAnimation(anim);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}
    @Override
    public final void onAnimationStart(Animation animation) {}
}
