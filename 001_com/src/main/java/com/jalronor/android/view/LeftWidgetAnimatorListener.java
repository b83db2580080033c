/*
 * Uses the widget's pendingUpdate flag to refresh item states once at the end of an animator run.
 * Start sets the flag, end consumes it, and cancel clears it.
 */
package com.jalronor.android.view;

import android.animation.Animator;

final class LeftWidgetAnimatorListener implements Animator.AnimatorListener {
    final WebVideoLeftWidget widget;

    LeftWidgetAnimatorListener(WebVideoLeftWidget webVideoLeftWidget) {
        this.widget = webVideoLeftWidget;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Animator calls onAnimationEnd right after onAnimationCancel, so clearing the flag here
        // makes a cancelled run skip the refresh.
        this.widget.pendingUpdate = false;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (this.widget.pendingUpdate) {
            this.widget.updateItemStates();
            this.widget.pendingUpdate = false;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.widget.pendingUpdate = true;
    }
}
