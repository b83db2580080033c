/*
 * Snapshot of an MRHorizontalListView's window-attach count. Deferred work uses it to check that
 * the view still has window focus and has not been re-attached since saveAttachCount.
 */
package com.jalronor.android.view.widget;

class WindowFocusTracker {
    private int attachCount;
    final MRHorizontalListView view;

    private WindowFocusTracker(MRHorizontalListView listView) {
        this.view = listView;
    }

    WindowFocusTracker(MRHorizontalListView listView, byte b) {
        this(listView);
    }

    public final void saveAttachCount() {
        this.attachCount = this.view.getWindowAttachCount();
    }

    public final boolean hasStableFocus() {
        return this.view.hasWindowFocus() && this.view.getWindowAttachCount() == this.attachCount;
    }
}
