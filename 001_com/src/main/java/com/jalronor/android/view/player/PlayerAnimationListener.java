/*
 * Finishes hiding the history view when its animation ends: it clears the animation, removes the
 * view, tells the controller, and resumes playback if it was playing.
 */
package com.jalronor.android.view.player;

import android.view.animation.Animation;

final class PlayerAnimationListener implements Animation.AnimationListener {
    final PlayerController controller;

    PlayerAnimationListener(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationEnd(Animation paramAnimation) {
        if (controller.historyView != null) {
            controller.historyView.clearAnimation();
            controller.removeView(controller.historyView);
            controller.onHistoryViewRemoved();
            // Resumes only if the controller was playing and its core still holds a player.
            if ((controller.playing) && (controller.core != null) && (controller.core.hasPlayer())) {
                this.controller.core.resume();
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation paramAnimation) {
    }

    @Override
    public final void onAnimationStart(Animation paramAnimation) {
    }
}
