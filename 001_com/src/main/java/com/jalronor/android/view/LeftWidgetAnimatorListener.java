package com.jalronor.android.view;

import android.animation.Animator;

/**
 * pendingUpdate is set on start and cleared on cancel. Item states refresh only when an animation
 * ends without being cancelled.
 */
final class LeftWidgetAnimatorListener implements Animator.AnimatorListener {
    final WebVideoLeftWidget this$0;

    LeftWidgetAnimatorListener(WebVideoLeftWidget webVideoLeftWidget) {
        this.this$0 = webVideoLeftWidget;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.this$0.pendingUpdate = false;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (this.this$0.pendingUpdate) {
            this.this$0.updateItemStates();
            this.this$0.pendingUpdate = false;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.this$0.pendingUpdate = true;
    }
}
