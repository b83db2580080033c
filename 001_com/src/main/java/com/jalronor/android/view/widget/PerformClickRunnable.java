/*
 * Deferred item click for MRHorizontalListView that carries the target position and inherits the
 * attach check of WindowFocusTracker. saveAttachCount must be called before posting; the click is
 * dropped if the window lost focus or was re-attached meanwhile.
 */
package com.jalronor.android.view.widget;

import android.view.View;
import android.widget.ListAdapter;

final class PerformClickRunnable extends WindowFocusTracker implements Runnable {
    final MRHorizontalListView view2;
    int position;

    private PerformClickRunnable(MRHorizontalListView listView) {
        super(listView, (byte) 0);
        this.view2 = listView;
    }

    PerformClickRunnable(MRHorizontalListView listView, byte b) {
        this(listView);
    }

    @Override
    public final void run() {
        if (!view2.blockLayout) {
            ListAdapter listAdapter = view2.adapter;
            int i = this.position;
            // The click is also dropped during blockLayout, with no adapter or items, for position
            // -1 or past the adapter count, or when the item is off screen.
            if (listAdapter != null && view2.itemCount > 0 && i != -1 && i < listAdapter.getCount() && hasStableFocus()) {
                View childAt = view2.getChildAt(i - view2.firstPosition);
                if (childAt != null) {
                    view2.performItemClick(childAt, i, listAdapter.getItemId(i));
                }
            }
        }
    }
}
