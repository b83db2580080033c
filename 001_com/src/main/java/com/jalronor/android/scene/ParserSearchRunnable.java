/*
 * Starts a parser plugin search for one page of a keyword on a SearchScene. It normalizes the
 * keyword, stamps the scene with page and timestamp, and clears old results only when page 1
 * starts with a different keyword. For page 1 of page types 2 to 4 it also sends a typed web
 * search, whose reply ParserSearchRequestCallback merges. It then asks the plugin's search manager
 * for results through ParserSearchSource and ParserSearchCallback, which check the stamp and
 * keyword set here.
 */
package com.jalronor.android.scene;

import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.plugin.VideoParserPluginManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;

final class ParserSearchRunnable implements Runnable {
    final int count;
    final long timestamp;
    final int pageType;
    final int mode;
    final String keyword;
    final int index;
    final int searchMode;
    final SearchScene owner;

    ParserSearchRunnable(SearchScene owner, String keyword, int searchMode, long timestamp, int pageType, int index, int count, int mode) {
        this.owner = owner;
        this.keyword = keyword;
        this.searchMode = searchMode;
        this.timestamp = timestamp;
        this.pageType = pageType;
        this.index = index;
        this.count = count;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (this.owner.rootActivity != null) {
            try {
                String normalized;
                if (Utility.stringIsEmpty(this.keyword)) {
                    normalized = "";
                } else {
                    normalized = this.keyword.toLowerCase().trim();
                }

                this.owner.pageIndex = this.searchMode;
                this.owner.timestamp = this.timestamp;

                try {
                    // Results are kept for later pages or an unchanged keyword, because
                    // ParserSearchCallback appends to them and numbers item ids by the list's
                    // size.
                    if (this.searchMode == 1 && this.owner.results != null && this.owner.results.size() > 0 && (Utility.stringIsEmpty(this.owner.keyword) || !this.owner.keyword.equals(normalized))) {
                        this.owner.results.clear();
                    }
                } catch (Throwable e) {
                }

                // The keyword is stored only after the comparison above, which needs the previous
                // value.
                this.owner.keyword = normalized;
                if (this.searchMode == 1 && (this.pageType == 2 || this.pageType == 3 || this.pageType == 4) && this.owner.rootActivity != null) {
                    this.owner.showToast(this.owner.rootActivity.getString(R.string.search_web_loading), 0);
                    this.owner.showToast(this.owner.rootActivity.getString(R.string.search_local_loading), 1);
                    if (!Utility.stringIsEmpty(this.owner.keyword)) {
                        // The web request uses the "chinese" search type. It is tagged with the
                        // keyword, which ParserSearchRequestCallback compares against the scene's
                        // keyword.
                        String url = AppConfig.getTypedSearchUrl(this.owner.keyword, "chinese", this.searchMode, AppConfig.getSearchPageSize());
                        WebDataApi.loadWebVideoPage(url, this.searchMode, new ParserSearchRequestCallback(this, url), this.owner.keyword, true);
                    }
                }

                // The plugin search runs for every page, even when no web request was sent.
                // Without a plugin or search manager, nothing reports back to the scene.
                VideoParserPluginManager parserPlugin = PluginFactory.single().getParserPlugin();
                if (parserPlugin != null && parserPlugin.getSearchManager() != null) {
                    parserPlugin.getSearchManager().asyncGetTVSearchResult(new ParserSearchSource(this), new ParserSearchCallback(this));
                }
            } catch (Throwable e) {
            }

        }
    }
}
