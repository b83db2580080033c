/*
 * Runnable for an MRHorizontalListView touch that moves pressState from 0 to 1, presses the
 * touched child, places the selector on it, and hands off to the list's long-press check when the
 * list is long-clickable. It acts only if pressState is still 0 when it runs.
 */
package com.jalronor.android.view.widget;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewConfiguration;

final class LongPressChecker implements Runnable {
    final MRHorizontalListView view;

    private LongPressChecker(MRHorizontalListView listView) {
        view = listView;
    }

    LongPressChecker(MRHorizontalListView listView, byte b) {
        this(listView);
    }

    @Override
    public final void run() {
        if (view.pressState == 0) {
            view.pressState = 1;
            // Child index is the adapter position minus the first visible position. It is null
            // when the touched item is off screen.
            View view = this.view.getChildAt(this.view.longPressPosition - this.view.firstPosition);
            // A missing child, or one with focusable content of its own, stays unpressed with
            // pressState left at 1.
            if (!(view == null || view.hasFocusable())) {
                MRHorizontalListView.clearPendingPosition(this.view);
                // While blockLayout is set nothing is pressed and pressState becomes 2, as it does
                // for a list that is not long-clickable.
                if (!this.view.blockLayout) {
                    this.view.setPressed(true);
                    view.setPressed(true);
                    this.view.resetPressedView();
                    MRHorizontalListView.positionSelector(this.view, this.view.longPressPosition, view);
                    this.view.refreshDrawableState();
                    MRHorizontalListView.positionSelector(this.view, this.view.longPressPosition, view);
                    this.view.refreshDrawableState();
                    boolean isLongClickable = this.view.isLongClickable();
                    if (this.view.selector != null) {
                        Drawable current = this.view.selector.getCurrent();
                        if (current != null && (current instanceof TransitionDrawable)) {
                            // A TransitionDrawable selector fades over the long-press timeout for
                            // long-clickable lists and is reset otherwise.
                            if (isLongClickable) {
                                ((TransitionDrawable) current).startTransition(ViewConfiguration.getLongPressTimeout());
                            } else {
                                ((TransitionDrawable) current).resetTransition();
                            }
                        }
                    }
                    if (isLongClickable) {
                        MRHorizontalListView.triggerCheckForLongPress(this.view);
                    } else {
                        this.view.pressState = 2;
                    }
                } else {
                    this.view.pressState = 2;
                }
            }
        }
    }
}
