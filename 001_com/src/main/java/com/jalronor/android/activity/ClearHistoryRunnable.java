/*
 * Clears the web play history, then passes the id of each WebVideo in the given list to
 * WebVideo.checkWebVideo.
 */
package com.jalronor.android.activity;

import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideo;

import java.util.List;

final class ClearHistoryRunnable implements Runnable {
	private final LocalRecordVideoListActivity activity;
	private final List history;
    ClearHistoryRunnable(LocalRecordVideoListActivity activity, final List resList) {
        this.activity = activity;
        this.history = resList;
    }
    @Override
    public final void run() {
        WebPlayHistory.clearHistory();
        // Null entries and entries that are not WebVideo are skipped; a null or empty list leaves
        // only the history clear done.
        if(this.history != null && this.history.size() > 0) {
            for(Object o : this.history) {
                if(o != null && o instanceof WebVideo) {
                    WebVideo.checkWebVideo(((WebVideo)o).id);
                }
            }
        }
    }
}
