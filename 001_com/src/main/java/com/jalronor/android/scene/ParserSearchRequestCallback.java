/*
 * Handles the web search request that ParserSearchRunnable sends for page 1 alongside the parser
 * search. On success or error it rereads the page cached under the url and merges it into the
 * scene's list through handleSearchResult; it never calls playWebVideo. The request tag is the
 * keyword, so a reply is used only while the scene's keyword is unchanged.
 */
package com.jalronor.android.scene;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;
import com.jalronor.android.model.WebVideoList;

final class ParserSearchRequestCallback implements AsyncRequest {
    final ParserSearchRunnable runnable;
    final String url;

    ParserSearchRequestCallback(ParserSearchRunnable runnable, String url) {
        this.runnable = runnable;
        this.url = url;
    }

    @Override
    public final void RequestComplete(Object tag, Object result) {
        if (tag.equals(this.runnable.owner.keyword) && this.runnable.owner.rootActivity != null) {
            String data = CacheManager.readCache(this.url, CacheType.WebVideoData, false);
            WebVideoList list = null;
            if (result != null && result instanceof WebVideoList) {
                list = (WebVideoList) result;
            }

            // Unlike ParserSearchCallback, this call passes the real cached data and list, with
            // false as the fourth argument.
            SearchScene.handleSearchResult(this.runnable.owner, data, list, false, true);
        }

    }

    @Override
    public final void RequestError(Object tag, int errorCode, String message) {
        if (tag.equals(this.runnable.owner.keyword) && this.runnable.owner.rootActivity != null) {
            String data = CacheManager.readCache(this.url, CacheType.WebVideoData, false);
            // An error still merges whatever the cache holds for the url, which may be nothing.
            SearchScene.handleSearchResult(this.runnable.owner, data, (WebVideoList) null, false, true);
        }

    }
}
