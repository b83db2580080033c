/*
 * Background job that reads the ids of the user's favorite web videos and passes them to the
 * shared WebVideoContext for refresh.
 */
package com.jalronor.android.activity;

import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoContext;

import java.util.ArrayList;

final class FavoriteVideoIdsUpdater implements Runnable {
	private final WebVideoLoader parent;
    FavoriteVideoIdsUpdater(WebVideoLoader parent) {
        this.parent = parent;
    }
    @Override
    public final void run() {
        ArrayList<Integer> myfavoritevids = WebVideo.getMyFavoriteWebVideoIds();
        // The notify_singlewebvideo_changed key is passed, which the record list screen observes.
        WebVideoContext.shareInstance.getUpgradeAttentionAndRecentlyVideoList(myfavoritevids.toArray(new Integer[0]), null, "notify_singlewebvideo_changed");
    }
}
