/*
 * Background job that reads the recently played web video ids and passes them to the shared
 * WebVideoContext for refresh.
 */
package com.jalronor.android.activity;

import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoContext;

import java.util.ArrayList;

final class RecentVideoIdsUpdater implements Runnable {
	private final WebVideoLoader parent;
    RecentVideoIdsUpdater(WebVideoLoader parent) {
        this.parent = parent;
    }
    @Override
    public final void run() { 
        ArrayList<Integer> recentvids = WebVideo.getRecentlyWebVideoIds();
        // The notify_singlewebvideo_changed key is passed, which the record list screen observes.
        WebVideoContext.shareInstance.getUpgradeAttentionAndRecentlyVideoList(recentvids.toArray(new Integer[0]), null, "notify_singlewebvideo_changed"); 
    }
}
