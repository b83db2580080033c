/*
 * Only the end of an animation matters: it tells the grid the animation finished, then posts the
 * grid's pending runnable if the grid no longer reports animating.
 */
package com.jalronor.android.view.widget;

import com.nineoldandroids.animation.Animator;

final class GridAnimatorListener implements Animator.AnimatorListener {
    final CustomGridView owner;

    GridAnimatorListener(CustomGridView view) {
        owner = view;
    }

    @Override
    public final void onAnimationCancel(Animator a) {
    }

    @Override
    public final void onAnimationEnd(Animator a) {
        CustomGridView.onAnimationFinished(owner);
        if (!owner.animating) {
            // A zero delay still defers the run to a later message-queue pass, after this callback
            // returns.
            owner.gridContainer.postDelayed(owner.pendingRunnable, 0L);
        }
    }

    @Override
    public final void onAnimationRepeat(Animator a) {
    }

    @Override
    public final void onAnimationStart(Animator a) {
    }
}
