package com.jalronor.android.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the bottom arrow only after the show animation ends, so it never appears mid-animation.
 */
final class SecondPanelShowAnimListener implements Animation.AnimationListener {
    final WebVideoLeftWidget this$0;

    SecondPanelShowAnimListener(WebVideoLeftWidget webVideoLeftWidget) {
        this.this$0 = webVideoLeftWidget;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.this$0.bottomArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
