/*
 * Handles the web search reply for a SearchTask. It rereads the page body cached under the url
 * and, on page 1, merges it into the scene's list through handleSearchResult. It then sends the
 * body to SearchScene.playWebVideo, adding the error flag and code on failure. A reply is used
 * only if its tag equals the scene's current keyword, page and timestamp joined in the form
 * SearchTask built, so replies to older searches are ignored.
 */
package com.jalronor.android.scene;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;
import com.jalronor.android.model.WebVideoList;

final class SearchTaskRequestCallback implements AsyncRequest {
    final String url;
    final SearchTask task;

    SearchTaskRequestCallback(SearchTask task, String url) {
        this.task = task;
        this.url = url;
    }

    @Override
    public final void RequestComplete(Object tag, Object result) {
        // The tag is compared with the scene's live values, not the task's. E.g. once the scene
        // moves from page 1 to page 2, the expected tag starts "hero2" and a page-1 reply tagged
        // "hero1..." no longer matches.
        if (tag.equals(this.task.owner.keyword + this.task.owner.pageIndex + this.task.owner.timestamp)
                && this.task.owner.rootActivity != null) {
            String data = CacheManager.readCache(this.url, CacheType.WebVideoData, false);
            if (this.task.searchMode == 1) {
                boolean parserSearch = false;
                WebVideoList list = null;
                if (result != null && result instanceof WebVideoList) {
                    list = (WebVideoList) result;
                }

                // pageType 2 to 4 means a parser search runs alongside this request, which
                // handleSearchResult is told
                if (this.task.pageType == 2 || this.task.pageType == 3 || this.task.pageType == 4) {
                    parserSearch = true;
                }

                SearchScene.handleSearchResult(this.task.owner, data, list, parserSearch, true);
            }

            SearchScene scene = this.task.owner;
            String requestUrl = this.url;
            long timestamp = this.task.timestamp;
            int index = this.task.index;
            int count = this.task.count;
            int mode = this.task.mode;
            // Null data becomes an empty string before it is passed on.
            if (data == null) {
                data = "";
            }

            scene.playWebVideo(requestUrl, timestamp, index, count, mode, data, false, false, 0);
        }

    }

    @Override
    public final void RequestError(Object tag, int errorCode, String message) {
        // Same staleness check and flow as RequestComplete, but there is no list to merge.
        if (tag.equals(this.task.owner.keyword + this.task.owner.pageIndex + this.task.owner.timestamp)
                && this.task.owner.rootActivity != null) {
            String data = CacheManager.readCache(this.url, CacheType.WebVideoData, false);
            if (this.task.searchMode == 1) {
                boolean parserSearch = false;
                // parserSearch is derived as on the success path, so handleSearchResult is told
                // the same mode either way.
                if (this.task.pageType == 2 || this.task.pageType == 3 || this.task.pageType == 4) {
                    parserSearch = true;
                }

                SearchScene.handleSearchResult(this.task.owner, data, (WebVideoList) null, parserSearch, true);
            }

            SearchScene scene = this.task.owner;
            String requestUrl = this.url;
            long timestamp = this.task.timestamp;
            int index = this.task.index;
            int count = this.task.count;
            int mode = this.task.mode;
            if (data == null) {
                data = "";
            }

            // true and errorCode mark the failure for playWebVideo, and the cached data, if any,
            // still goes along.
            scene.playWebVideo(requestUrl, timestamp, index, count, mode, data, false, true, errorCode);
        }

    }
}
