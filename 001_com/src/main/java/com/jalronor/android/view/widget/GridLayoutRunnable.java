/*
 * Deferred task that lays out the grid's items, doing nothing if the grid is not yet ready.
 */
package com.jalronor.android.view.widget;

final class GridLayoutRunnable implements Runnable {
    final CustomGridView owner;

    GridLayoutRunnable(CustomGridView view) {
        owner = view;
    }

    @Override
    public final void run() {
        if (owner.isReady()) {
            CustomGridView.layoutItems(owner);
        }
    }
}
