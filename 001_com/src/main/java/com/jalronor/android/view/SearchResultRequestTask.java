/*
 * Requests a search page for the current query. requestState serves as both the page index in the
 * URL and the request's page argument, with the configured page size.
 */
package com.jalronor.android.view;

import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;

final class SearchResultRequestTask implements Runnable {
    final SearchResultView view;

    SearchResultRequestTask(SearchResultView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        WebDataApi.loadWebVideoPage(AppConfig.getSearchUrl(view.query, view.requestState, AppConfig.getSearchPageSize()), view.requestState, view, view.query, false);
    }
}
