/*
 * Runnable that settles a press that is still active on a horizontal list. If the list is
 * scrolling, it clears the pressed state of the list and the child. Otherwise, with stable window
 * focus, it tries a long press on the pressed child and clears the pressed state when that is
 * handled.
 */
package com.jalronor.android.view.widget;

import android.view.View;

final class PressResetTask extends WindowFocusTracker implements Runnable {
    final MRHorizontalListView listView;

    private PressResetTask(MRHorizontalListView listView) {
        super(listView, (byte) 0);
        this.listView = listView;
    }

    PressResetTask(MRHorizontalListView listView, byte b) {
        this(listView);
    }

    @Override
    public final void run() {
        if (this.listView.isPressed()) {
            if (this.listView.pressedPosition >= 0) {
                // The child index is pressedPosition minus the list's firstPosition. Nothing
                // happens while pressedPosition is negative.
                View v = this.listView.getChildAt(this.listView.pressedPosition - this.listView.firstPosition);
                if (!this.listView.scrolling) {
                    boolean longClicked = hasStableFocus() ? MRHorizontalListView.performLongPress(this.listView, v, this.listView.pressedPosition, this.listView.pressedItemId) : false;
                    if (longClicked) {
                        this.listView.setPressed(false);
                        v.setPressed(false);
                    }
                } else {
                    this.listView.setPressed(false);
                    if (v != null) {
                        v.setPressed(false);
                    }
                }
            }
        }
    }
}
