/*
 * Moves the video grid's selection back to the first item; it does nothing if the grid has not
 * been set up yet.
 */
package com.jalronor.android.activity;

final class ScrollToTopRunnable implements Runnable {
    private final LocalRecordVideoListActivity activity;
    ScrollToTopRunnable(LocalRecordVideoListActivity activity) { this.activity = activity; }
    @Override
    public final void run() { if(activity.videoGrid != null) { activity.videoGrid.setSelection(0); } }
}
