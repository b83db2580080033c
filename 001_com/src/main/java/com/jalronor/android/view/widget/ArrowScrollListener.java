/*
 * On every scroll callback, swaps any pending arrow-update runnable on the owner's list view for a
 * freshly posted one.
 */
package com.jalronor.android.view.widget;

import android.widget.AbsListView;

final class ArrowScrollListener implements AbsListView.OnScrollListener {
    final MRArrowListView owner;

    ArrowScrollListener(MRArrowListView view) {
        owner = view;
    }

    @Override
    public final void onScroll(AbsListView view, int first, int visible, int total) {
        // Removing it first keeps a burst of scroll events down to one queued update.
        owner.listView.removeCallbacks(owner.updateRunnable);
        owner.listView.post(owner.updateRunnable);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int state) {
    }
}
