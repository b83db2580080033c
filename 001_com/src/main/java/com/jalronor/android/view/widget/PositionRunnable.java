/*
 * Deferred call to MRListView.selectPosition with a fixed position, skipped if the view is
 * detached by then.
 */
package com.jalronor.android.view.widget;

final class PositionRunnable implements Runnable {
    final int position;
    final MRListView view;

    PositionRunnable(MRListView listView, int i) {
        this.view = listView;
        this.position = i;
    }

    @Override
    public final void run() {
        if (this.view.isAttached()) {
            this.view.selectPosition(this.position);
        }
    }
}
