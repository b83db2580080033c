package com.jalronor.android.view.player;

import android.animation.ValueAnimator;

import com.jalronor.android.view.OptListView;

/**
 * Opens and closes the player's option lists by animating their width, and tells its listener
 * when an animation has finished.
 */
final class OptListController {
    /**
     * Hears the end of each width animation.
     */
    interface AnimationListener {
        void onAnimationFinished(boolean finished);
    }

    AnimationListener listener;

    OptListController(AnimationListener listener) {
        this.listener = listener;
    }

    /**
     * Animates view's layout width from "from" to "to" pixels over duration ms.
     */
    final void animateWidth(OptListView view, int from, int to, long duration) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new OptListWidthAnimator(this, view));
        animator.addListener(new PlayerAnimatorListener(this));
        animator.setDuration(duration);
        animator.start();
    }
}
