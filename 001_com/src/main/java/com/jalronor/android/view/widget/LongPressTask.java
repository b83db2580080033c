/*
 * Runnable that settles a pending long press on a horizontal list. It finds the child at the
 * stored long-press position and asks the list to perform the long press, but only when window
 * focus is stable and the list is not scrolling.
 */
package com.jalronor.android.view.widget;

import android.view.View;

final class LongPressTask extends WindowFocusTracker implements Runnable {
    final MRHorizontalListView listView;

    private LongPressTask(MRHorizontalListView listView) {
        super(listView, (byte) 0);
        this.listView = listView;
    }

    LongPressTask(MRHorizontalListView listView, byte b) {
        this(listView);
    }

    @Override
    public final void run() {
        int longPressPosition = this.listView.longPressPosition;
        // The child index is the adapter position minus the first shown position. A null child
        // means the item is off screen, and the press state is left unchanged.
        View child = this.listView.getChildAt(longPressPosition - this.listView.firstPosition);
        if (child != null) {
            long itemId = this.listView.adapter.getItemId(this.listView.longPressPosition);
            boolean handled = (hasStableFocus() && !this.listView.scrolling) ? MRHorizontalListView.performLongPress(this.listView, child, longPressPosition, itemId) : false;
            if (handled) {
                this.listView.pressState = -1;
                this.listView.setPressed(false);
                child.setPressed(false);
                return;
            }
            // A long press that was not handled leaves the list in press state 2. A handled one
            // sets -1 and clears the pressed flags.
            this.listView.pressState = 2;
        }
    }
}
