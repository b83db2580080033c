/*
 * Runs one keyword search page in the background for SearchScene. doInBackground goes ahead only
 * if the task is not marked started and the scene's stamp, page and keyword still match its own.
 * It then marks itself started, picks a search url by page type and requests it with a
 * SearchTaskRequestCallback. On page 1 of types 2 to 4 it also starts a parser plugin search,
 * whose count SearchTaskCallback shows. The started flag lets KeywordSearchRunnable neutralize a
 * queued task by marking it before cancelling.
 */
package com.jalronor.android.scene;

import android.os.AsyncTask;

import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.plugin.VideoParserPluginManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;

final class SearchTask extends AsyncTask {
    String keyword;
    int count;
    long timestamp;
    int pageType;
    int mode;
    int index;
    int searchMode;
    /**
     * Set when work begins or when a newer search supersedes the task; once true, doInBackground
     * does nothing.
     */
    private boolean started = false;
    final SearchScene owner;

    public SearchTask(SearchScene owner, String keyword, int searchMode, long timestamp,
                      int index, int count, int mode, int pageType) {
        this.owner = owner;
        this.keyword = keyword;
        this.searchMode = searchMode;
        this.timestamp = timestamp;
        this.index = index;
        this.count = count;
        this.mode = mode;
        this.pageType = pageType;
    }

    public final boolean isStarted() {
        return this.started;
    }

    public final void markStarted() {
        this.started = true;
    }

    @Override
    protected final Object doInBackground(Object ... params) {
        if (this.owner.rootActivity != null && !this.started
                && this.owner.timestamp == this.timestamp
                && this.searchMode == this.owner.pageIndex
                && !Utility.stringIsEmpty(this.keyword)
                && this.keyword.equals(this.owner.keyword)) {
            this.started = true;
            String url = null;
            // Page types 0 and 2 use the general search url, 1 and 3 the "chinese" typed url, and
            // -1 and 4 the "cast" typed url; any other type leaves url null.
            if (this.pageType != 0 && this.pageType != 2) {
                if (this.pageType != 1 && this.pageType != 3) {
                    if (this.pageType == -1 || this.pageType == 4) {
                        url = AppConfig.getTypedSearchUrl(this.keyword, "cast", this.searchMode, AppConfig.getSearchPageSize());
                    }
                } else {
                    url = AppConfig.getTypedSearchUrl(this.keyword, "chinese", this.searchMode, AppConfig.getSearchPageSize());
                }
            } else {
                url = AppConfig.getSearchUrl(this.keyword, this.searchMode, AppConfig.getSearchPageSize());
            }

            // The tag joins keyword, page and timestamp; e.g. "hero", page 2, timestamp 1000 give
            // "hero21000". SearchTaskRequestCallback rebuilds it from the scene to spot stale
            // replies.
            WebDataApi.loadWebVideoPage(url, this.searchMode, new SearchTaskRequestCallback(this, url), this.keyword + this.searchMode + this.timestamp, true);
            if (this.searchMode == 1 && (this.pageType == 2 || this.pageType == 3 || this.pageType == 4)) {
                VideoParserPluginManager parserPlugin = PluginFactory.single().getParserPlugin();
                if (parserPlugin != null && parserPlugin.getSearchManager() != null) {
                    parserPlugin.getSearchManager().asyncGetTVSearchResult(new SearchTaskSource(this), new SearchTaskCallback(this));
                }
            }
        }

        // The result is always null; all output arrives through the callbacks.
        return null;
    }
}
