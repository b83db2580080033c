/*
 * Deferred task that moves focus to the grid's selected item; it is skipped when the grid is not
 * ready.
 */
package com.jalronor.android.view.widget;

final class GridFocusRunnable implements Runnable {
    final CustomGridView owner;

    GridFocusRunnable(CustomGridView view) {
        owner = view;
    }

    @Override
    public final void run() {
        if (owner.isReady()) {
            CustomGridView.requestSelectedFocus(owner);
        }
    }
}
