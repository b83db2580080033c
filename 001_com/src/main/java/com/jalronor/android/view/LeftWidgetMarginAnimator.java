/*
 * Animator update listener that slides the left widget's slider layout by writing each animated
 * Integer value into its RelativeLayout top margin.
 */
package com.jalronor.android.view;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

final class LeftWidgetMarginAnimator implements ValueAnimator.AnimatorUpdateListener {
    final WebVideoLeftWidget widget;

    LeftWidgetMarginAnimator(WebVideoLeftWidget webVideoLeftWidget) {
        this.widget = webVideoLeftWidget;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) (this.widget.sliderLayout.
                                               getLayoutParams());
        layoutParams.topMargin = i;
        // Setting the params back is what makes the view request a new layout; changing the field
        // alone would not move it.
        this.widget.sliderLayout.setLayoutParams(layoutParams);
    }
}
