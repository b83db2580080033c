/*
 * Scroller that runs every scroll animation for the duration field's value, so each scroll takes
 * the same time whatever its distance or the time requested.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Custom Scroller to scroll with fixed duration.
 */
public final class FixedDurationScroller extends Scroller {
    // Scroller animation duration, unit is millisecond
    private int duration = 300;

    public FixedDurationScroller(Context ctx, Interpolator interpolator) {
        super(ctx, interpolator);
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is replaced by the field, so a request for 1000 still animates for
        // 300.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
