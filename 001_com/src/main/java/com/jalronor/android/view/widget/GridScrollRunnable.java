/*
 * Deferred task that scrolls the grid to its selection once the grid reports ready; otherwise it
 * is dropped.
 */
package com.jalronor.android.view.widget;

final class GridScrollRunnable implements Runnable {
    final CustomGridView owner;

    GridScrollRunnable(CustomGridView view) {
        owner = view;
    }

    @Override
    public final void run() {
        if (owner.isReady()) {
            CustomGridView.scrollToSelection(owner);
        }
    }
}
