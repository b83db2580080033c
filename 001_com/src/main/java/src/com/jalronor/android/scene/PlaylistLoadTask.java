/*
 * Runnable started by PlaylistScene for request type 1. It builds the topic navigation URL and
 * starts the load with a callback bound to this task.
 */
package com.jalronor.android.scene;

import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;

// Loads playlist navigation data based on topic ID
final class PlaylistLoadTask implements Runnable
{
    final PlaylistScene owner;
    final long timestamp;
    final int index;
    final int count;
    final int mode;

    PlaylistLoadTask(PlaylistScene owner, long timestamp, int index, int count, int mode)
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
            // The owner's topicId is passed as both arguments of the URL builder.
            String url = AppConfig.getTvTopicNavUrl(this.owner.topicId, this.owner.topicId);
            WebDataApi.loadTvNavigation(url, new PlaylistLoadCallback(this, url), 0, true);
        }
    }
}
