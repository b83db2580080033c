/*
 * Handles the reply to the top-list request started by HotSearchRunnable. On success or error it
 * rereads the page body cached under the request url and passes it to SearchScene.playWebVideo. On
 * page 1 it first refreshes the scene's list through handleSearchResult. Both paths act only while
 * the scene still stands where the runnable left it, so a late reply to an older search is
 * dropped.
 */
package com.jalronor.android.scene;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;
import com.jalronor.android.model.WebVideoList;

final class HotSearchRequestCallback implements AsyncRequest {
    final HotSearchRunnable runnable;
    final String url;

    HotSearchRequestCallback(HotSearchRunnable runnable, String url) {
        this.runnable = runnable;
        this.url = url;
    }

    @Override
    public final void RequestComplete(Object tag, Object result) {
        // The reply counts only if four things hold: the scene's timestamp and page still equal
        // the values the runnable stored, the keyword is still empty (a hot list sets it to null),
        // and the activity is alive. A newer search or page changes at least one of these.
        if (this.runnable.owner.timestamp == this.runnable.timestamp
                && this.runnable.owner.pageIndex == this.runnable.searchMode
                && Utility.stringIsEmpty(this.runnable.owner.keyword)
                && this.runnable.owner.rootActivity != null) {
            // the page data comes from the cache entry for url, not from result; result is used
            // only as the list for handleSearchResult
            String data = CacheManager.readCache(this.url, CacheType.WebVideoData, false);
            if (this.runnable.searchMode == 1) {
                WebVideoList list = null;
                if (result != null && result instanceof WebVideoList) {
                    list = (WebVideoList) result;
                }

                SearchScene.handleSearchResult(this.runnable.owner, data, list, true, false);
            }

            SearchScene scene = this.runnable.owner;
            String requestUrl = this.url;
            long timestamp = this.runnable.timestamp;
            int index = this.runnable.index;
            int count = this.runnable.count;
            int mode = this.runnable.mode;
            // playWebVideo gets an empty string rather than null when nothing was cached.
            if (data == null) {
                data = "";
            }

            // The seventh argument is the out-of-date flag (compare StarInfoRequestCallback). The
            // eighth argument and the error code stay false and 0 here; RequestError passes true
            // and its code.
            scene.playWebVideo(requestUrl, timestamp, index, count, mode, data, false, false, 0);
        }

    }

    @Override
    public final void RequestError(Object tag, int errorCode, String message) {
        // Same staleness check as RequestComplete, so an error for a superseded search is ignored
        // too.
        if (this.runnable.owner.timestamp == this.runnable.timestamp
                && this.runnable.owner.pageIndex == this.runnable.searchMode
                && Utility.stringIsEmpty(this.runnable.owner.keyword)
                && this.runnable.owner.rootActivity != null) {
            String data = CacheManager.readCache(this.url, CacheType.WebVideoData, false);
            if (this.runnable.searchMode == 1) {
                // There is no list on the error path, so only the cached data reaches
                // handleSearchResult.
                SearchScene.handleSearchResult(this.runnable.owner, data, (WebVideoList) null, true, false);
            }

            SearchScene scene = this.runnable.owner;
            String requestUrl = this.url;
            long timestamp = this.runnable.timestamp;
            int index = this.runnable.index;
            int count = this.runnable.count;
            int mode = this.runnable.mode;
            if (data == null) {
                data = "";
            }

            // The cached data, if any, is still sent along with the error flag and code.
            scene.playWebVideo(requestUrl, timestamp, index, count, mode, data, false, true, errorCode);
        }

    }
}
