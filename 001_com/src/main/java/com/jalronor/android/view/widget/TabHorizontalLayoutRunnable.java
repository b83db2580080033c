/*
 * Deferred check that shows the right edge marker only when the measured tab strip is wider than
 * its scroll view.
 */
package com.jalronor.android.view.widget;

final class TabHorizontalLayoutRunnable implements Runnable {
    final TabHorizontalListView owner;

    TabHorizontalLayoutRunnable(TabHorizontalListView view) {
        owner = view;
    }

    @Override
    public final void run() {
        owner.setRightEdgeVisible(owner.tabContainer.getMeasuredWidth() > owner.scrollView.getWidth());
    }
}
