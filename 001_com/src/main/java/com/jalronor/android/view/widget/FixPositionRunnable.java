/*
 * Deferred step that logs the selected position and indicator row of an MRListView, then scrolls
 * its inner list so the selected item sits at the indicator row. It then reports that item to the
 * item-selected listener, and does nothing when the inner list is null or the view is detached.
 */
package com.jalronor.android.view.widget;

import com.belnovio.android.util.Utility;

final class FixPositionRunnable implements Runnable {
    final MRListView view;

    FixPositionRunnable(MRListView listView) {
        this.view = listView;
    }

    @Override
    public final void run() {
        if (this.view.listView != null && this.view.isAttached()) {
            Utility
                    .LogD(
                            "Debug",
                            String
                                    .format(
                                            "_fixPosRunnable _selectedPos=%d _selectorPos=%d",
                                            Integer.valueOf(this.view.selectedPosition),
                                            Integer.valueOf(this.view.currentPosition)));
            // The offset is row times item height: with currentPosition 2 and itemHeight 60, the
            // selected item is placed 120 pixels from the top. The listener gets id 0, not the
            // adapter id.
            this.view.listView.setSelectionFromTop(this.view.selectedPosition,
                    this.view.currentPosition * this.view.itemHeight);
            if (this.view.onItemSelectedListener != null) {
                this.view.onItemSelectedListener.onItemSelected(
                        this.view.listView, this.view.getSelectedView(),
                        this.view.selectedPosition, 0);
            }
        }
    }
}
