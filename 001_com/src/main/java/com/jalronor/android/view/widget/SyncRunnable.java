/*
 * Deferred relayout for MRHorizontalListView: while blockLayout is set it reposts itself, but
 * stops once the adapter is null; otherwise it relayouts the children and refreshes layout state.
 */
package com.jalronor.android.view.widget;

final class SyncRunnable implements Runnable {
    final MRHorizontalListView view;

    private SyncRunnable(MRHorizontalListView listView) {
        this.view = listView;
    }

    SyncRunnable(MRHorizontalListView listView, byte b) {
        this(listView);
    }

    @Override
    public final void run() {
        if (this.view.blockLayout) {
            if (this.view.adapter != null) {
                this.view.post(this);
            }
        } else {
            this.view.relayoutChildren();
            this.view.refreshLayoutState();
        }
    }
}
