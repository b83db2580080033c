/*
 * Deferred task that, once the owner has been laid out, refreshes its arrows and clicks the
 * position captured at construction; otherwise it does nothing.
 */
package com.jalronor.android.view.widget;

final class TabListSelectRunnable implements Runnable {
    final TabListView owner;
    final int position;

    TabListSelectRunnable(TabListView view, int pos) {
        owner = view;
        position = pos;
    }

    @Override
    public final void run() {
        if (owner.isLaidOut()) {
            TabListView.updateArrows(owner);
            owner.clickPosition(position);
        }
    }
}
