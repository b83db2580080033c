/*
 * Finishes a graph transition: when the animation ends it clears it, adopts the index it was built
 * with, redraws and signals completion. Start and repeat events are ignored.
 */
package com.jalronor.android.view;

import android.view.animation.Animation;

final class GraphAnimationListener implements Animation.AnimationListener {
    final LightExerciseGraphView view;
    final int index;

    GraphAnimationListener(LightExerciseGraphView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.clearAnimation();
        // The index is set before refresh so the redraw shows the new item.
        view.currentIndex = index;
        view.refresh();
        LightExerciseGraphView.onAnimationDone(view);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
