/*
 * Loads a local video list and hands it to the activity. listType -99 reads recent web videos, -98
 * reads favorites, and any other value does nothing.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.WebVideo;

import java.util.ArrayList;

final class WebVideoLoader implements Runnable {
	private final boolean prefetch;
	private final LocalRecordVideoListActivity activity;
	private final int listType;
    WebVideoLoader(LocalRecordVideoListActivity activity, int listType, boolean prefetch) {
        this.activity = activity;
        this.listType = listType;
        this.prefetch = prefetch;
    }
    @Override
    public final void run() {
        if(this.listType == -99) {
            ArrayList<WebVideo> recentWebVideos = WebVideo.getRecentWebVideo();
            // Called even when the list is null or empty; only the refresh step is skipped then.
            this.activity.showVideoList(recentWebVideos);
            if(this.prefetch && recentWebVideos != null && recentWebVideos.size() > 0) {
                // With prefetch set and a non-empty list, the id refresh runs on a cached thread
                // pool, so this runnable returns without waiting for it.
                Utility.runInBackgroundOnNewCachedThreadPool(new RecentVideoIdsUpdater(this));
            }
        } else if(this.listType == -98) {
            ArrayList<WebVideo> favoriteWebVideos = WebVideo.getMyFavoriteWebVideo();
            this.activity.showVideoList(favoriteWebVideos);
            if(this.prefetch && favoriteWebVideos != null && favoriteWebVideos.size() > 0) {
                Utility.runInBackgroundOnNewCachedThreadPool(new FavoriteVideoIdsUpdater(this));
            }
        }
    }
}
