/*
 * Runs on its own thread to request star info for the owner scene's scope. It passes itself to a
 * callback that reports back to the owner.
 */
package com.jalronor.android.scene;

import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;

// Loads star info data for the owner scene's scope
final class ItemLoadTask extends Thread
{
    final StarInfoScene owner;
    final long timestamp;
    final int index;
    final int count;
    final int mode;

    ItemLoadTask(StarInfoScene owner, long timestamp, int index, int count, int mode)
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
        // Does nothing if the scene was destroyed before the thread ran.
        if (!owner.isDestroyed()) {
            String url = AppConfig.getStarInfoUrl(owner.scope);
            WebDataApi.loadStarInfo(url, new ItemLoadCallback(this, url), 0);
        }
    }
}
