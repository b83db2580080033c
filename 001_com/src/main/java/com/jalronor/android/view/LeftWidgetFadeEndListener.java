/*
 * Animation listener that refreshes the left widget's item states when a view animation finishes;
 * start and repeat events are ignored.
 */
package com.jalronor.android.view;

import android.view.animation.Animation;

final class LeftWidgetFadeEndListener implements Animation.AnimationListener {
    final WebVideoLeftWidget widget;

    LeftWidgetFadeEndListener(WebVideoLeftWidget webVideoLeftWidget) {
        this.widget = webVideoLeftWidget;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.widget.updateItemStates();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
