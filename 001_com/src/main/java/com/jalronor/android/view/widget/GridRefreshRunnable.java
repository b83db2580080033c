/*
 * Deferred task that refreshes the items of the grid held by the given InitSelectionRunnable, with
 * no readiness check.
 */
package com.jalronor.android.view.widget;

final class GridRefreshRunnable implements Runnable {
    final InitSelectionRunnable holder;

    GridRefreshRunnable(InitSelectionRunnable r) {
        holder = r;
    }

    @Override
    public final void run() {
        CustomGridView.refreshItems(holder.view);
    }
}
