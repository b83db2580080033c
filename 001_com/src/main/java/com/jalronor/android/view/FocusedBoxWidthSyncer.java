/*
 * Runnable that sets the focused box's layout width to its parent's current width. It does nothing
 * if the box has no parent, and it assumes the parent is a View.
 */
package com.jalronor.android.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

final class FocusedBoxWidthSyncer implements Runnable {
    final FocusedBoxView box;

    FocusedBoxWidthSyncer(FocusedBoxView focusedBoxView) {
        this.box = focusedBoxView;
    }

    @Override
    public final void run() {
        ViewParent p = this.box.getParent();
        if (p != null) {
            ViewGroup.LayoutParams lp = this.box.getLayoutParams();
            lp.width = ((View) p).getWidth();
            this.box.setLayoutParams(lp);
        }
    }
}
