/*
 * Animation listener that makes the widget's bottom arrow visible only after the animation has
 * ended; start and repeat events do nothing.
 */
package com.jalronor.android.view;

import android.view.View;
import android.view.animation.Animation;

final class SecondPanelShowAnimListener implements Animation.AnimationListener {
    final WebVideoLeftWidget widget;

    SecondPanelShowAnimListener(WebVideoLeftWidget webVideoLeftWidget) {
        this.widget = webVideoLeftWidget;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.widget.bottomArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
