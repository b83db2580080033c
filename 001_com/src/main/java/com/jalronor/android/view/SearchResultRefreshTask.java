/*
 * Resets the search grid's load trigger if the grid exists; SearchResultLoadTask does the same
 * after each page.
 */
package com.jalronor.android.view;

final class SearchResultRefreshTask implements Runnable {
    final SearchResultView view;

    SearchResultRefreshTask(SearchResultView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if(null != view.gridView) {
            view.gridView.resetLoadTrigger();
        }
    }
}
