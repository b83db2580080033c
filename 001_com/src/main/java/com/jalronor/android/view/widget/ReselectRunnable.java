/*
 * Deferred call to MRListView.measureVisibleCount, skipped when the view is no longer attached.
 */
package com.jalronor.android.view.widget;

final class ReselectRunnable implements Runnable {
    final MRListView view;

    ReselectRunnable(MRListView listView) {
        this.view = listView;
    }

    @Override
    public final void run() {
        if (this.view.isAttached()) {
            MRListView.measureVisibleCount(this.view);
        }
    }
}
