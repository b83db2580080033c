/*
 * Drives an OptListView's width from an int ValueAnimator, writing each animated value into its
 * RelativeLayout params.
 */
package com.jalronor.android.view.player;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.OptListView;

final class OptListWidthAnimator implements ValueAnimator.AnimatorUpdateListener {
    final OptListController controller;
    final OptListView view;

    OptListWidthAnimator(OptListController controller, OptListView view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Integer values and the view must sit in a RelativeLayout, or
        // these casts throw ClassCastException.
        int param = ((Integer)valueAnimator.getAnimatedValue()).intValue();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.view.getLayoutParams();
        Utility.LogD("my", String.valueOf(param));
        // Layout params are set again only when the width really changes, which avoids a relayout
        // for repeated frames.
        if (layoutParams.width != param) {
            layoutParams.width = param;
            this.view.setLayoutParams(layoutParams);
        }
    }
}
