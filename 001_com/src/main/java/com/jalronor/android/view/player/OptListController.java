package com.jalronor.android.view.player;

/**
 * Holds the listener that hears when an option list's width animation has finished.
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
}
