package com.jalronor.android.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the bottom arrow when the animation ends. INVISIBLE keeps its layout space.
 */
final class SecondPanelHideAnimListener implements Animation.AnimationListener {
    final WebVideoLeftWidget this$0;

    SecondPanelHideAnimListener(WebVideoLeftWidget webVideoLeftWidget) {
        this.this$0 = webVideoLeftWidget;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.this$0.bottomArrow.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
