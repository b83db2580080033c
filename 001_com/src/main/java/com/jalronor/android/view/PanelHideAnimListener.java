/*
 * Animation listener that hides the widget's top arrow once the animation ends. INVISIBLE keeps
 * the arrow's space in the layout, and start and repeat events do nothing.
 */
package com.jalronor.android.view;

import android.view.View;
import android.view.animation.Animation;

final class PanelHideAnimListener implements Animation.AnimationListener {
    final WebVideoLeftWidget widget;

    PanelHideAnimListener(WebVideoLeftWidget webVideoLeftWidget) {
        this.widget = webVideoLeftWidget;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.widget.topArrow.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
