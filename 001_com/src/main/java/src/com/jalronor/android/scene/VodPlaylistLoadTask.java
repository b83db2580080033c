/*
 * Runnable started by VodPlaylistScene for request type 1. It builds the TV navigation URL from
 * the owner's topic id and starts the load with a callback bound to this task.
 */
package com.jalronor.android.scene;

import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;

// Loads VOD navigation data based on topic ID
final class VodPlaylistLoadTask implements Runnable
{
    final VodPlaylistScene owner;
    final long timestamp;
    final int index;
    final int count;
    final int mode;

    VodPlaylistLoadTask(VodPlaylistScene owner, long timestamp, int index, int count, int mode)
    {
        this.owner = owner;
        this.timestamp = timestamp;
        this.index = index;
        this.count = count;
        this.mode = mode;
    }

    @Override
    public final void run()
    {
        // Skips the request once the scene is destroyed.
        if (!this.owner.isDestroyed()) {
            String url = AppConfig.getTvNavUrl(this.owner.topicId);
            WebDataApi.loadTvNavigation(url, new VodPlaylistLoadCallback(this, url), 0, true);
        }
    }
}
