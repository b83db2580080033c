/*
 * Tells the OptListController's listener, with true, when its animator ends; cancel, repeat and
 * start are ignored.
 */
package com.jalronor.android.view.player;

import android.animation.Animator;

final class PlayerAnimatorListener implements Animator.AnimatorListener {
    final OptListController controller;

    PlayerAnimatorListener(OptListController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Nothing happens if no listener is set.
        if (this.controller.listener != null) {
            this.controller.listener.onAnimationFinished(true);
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
