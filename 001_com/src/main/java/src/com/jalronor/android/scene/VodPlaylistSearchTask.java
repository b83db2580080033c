/*
 * Builds a VOD topic search URL from the mode, the configured page size and the URL-encoded
 * keyword. It then starts the topic list request with a callback that reports to the owning
 * VodPlaylistScene.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.Utility;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;

// Searches VOD topics/playlist content based on query string
final class VodPlaylistSearchTask implements Runnable
{
    final VodPlaylistScene owner;
    final int mode;
    final String keyword;
    final long timestamp;
    final int index;
    final int count;
    /**
     * The scene's request type, sent back with the reply.
     */
    final int pageType;

    VodPlaylistSearchTask(VodPlaylistScene owner, int mode, String keyword, long timestamp, int index, int count, int pageType)
    {
        this.owner = owner;
        this.mode = mode;
        this.keyword = keyword;
        this.timestamp = timestamp;
        this.index = index;
        this.count = count;
        this.pageType = pageType;
    }

    @Override
    public final void run()
    {
        // No request is made once the scene is destroyed.
        if (!this.owner.isDestroyed()) {
            String url;
            // Older scene versions use the paged topic URL
            if (SceneManager.shared.getVersion() < 201506190) {
                // The keyword is encoded and prefixed with an ampersand before reaching the URL
                // builder; either branch uses the same arguments.
                url = AppConfig.getTopicPageUrl(this.mode, AppConfig.getTopicPageSize(), "&" + Utility.encodeURIComponent(this.keyword));
            } else {
                url = AppConfig.getTopicUrl(this.mode, AppConfig.getTopicPageSize(), "&" + Utility.encodeURIComponent(this.keyword));
            }

            VodPlaylistSearchCallback searchCallback = new VodPlaylistSearchCallback(this, url);
            WebDataApi.loadTopicsList(url, this.mode, searchCallback, 0, true);
        }
    }
}
