/*
 * Pushes a loaded video list into the local record list's adapter. A null or empty list clears the
 * adapter and shows the empty state. Otherwise the empty state is hidden and the adapter gets a
 * copy of the list.
 */
package com.jalronor.android.activity;

import java.util.ArrayList;

final class VideoListUpdater implements Runnable {
	private final LocalRecordVideoListActivity activity;
	private final ArrayList webvideos;
    VideoListUpdater(LocalRecordVideoListActivity activity, ArrayList webvideos) {
        this.activity = activity;
        this.webvideos = webvideos;
    }
    @Override
	public final void run() {
        int index = 0;
        // Returns before touching anything if the adapter has not been created yet.
        if (this.activity.videoAdapter == null) return;
        if(this.webvideos == null || this.webvideos.size() == 0) {
        	this.activity.videoAdapter.setItems(null);
            this.activity.setEmptyState(true);
        }
        else
        {
            this.activity.setEmptyState(false);
	        if(this.activity.videoGrid != null) {
	            // Reports the first two rows as visible before the items are set; a 4-column grid
	            // gives onScroll 0 and 4*2-1 = 7.
	            this.activity.videoAdapter.onScroll(index, this.activity.videoGrid.getNumColumns() * 2 - 1);
	        }
            ArrayList items = new ArrayList(this.webvideos);
            this.activity.videoAdapter.setItems(items);
        }
    }
}
