/*
 * Applies one page of search results to the search view. Results for an earlier query are dropped,
 * the first page replaces the adapter contents, and later pages extend them. requestState holds
 * the next page number and advances only when a non-empty page arrives. Afterwards the hint text
 * shows the loaded total and the grid's load trigger is reset.
 */
package com.jalronor.android.view;

import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;
import com.jalronor.android.model.WebVideoList;

import java.util.ArrayList;

final class SearchResultLoadTask implements Runnable {
    final SearchResultView view;
    final Object requestKey;
    final WebVideoList result;

    SearchResultLoadTask(SearchResultView view, Object requestKey, WebVideoList result) {
        this.view = view;
        this.requestKey = requestKey;
        this.result = result;
    }

    @Override
    public final void run() {
        // A null key is accepted as belonging to the current query.
        if(null == requestKey || requestKey.equals(view.query)) {
            if(null != view.resultAdapter) {
                ArrayList list = null;
                if(null != result && null != result.videos && result.videos.size() > 0) {
                    // loadedCount takes the reported total, not the number received, and keeps its
                    // old value on an empty page.
                    view.loadedCount = result.totalCount;
                    list = new ArrayList(result.videos);
                }
                if(view.requestState == 1){
                    view.resultAdapter.setItems(list);
                    if(list == null || list.size() == 0){
                        view.showState(ContentState.Empty);
                        
                    } else if(null != view.gridView) {
                        // Preloads the first two rows: with 4 columns that is positions 0 to 7.
                        view.resultAdapter.onScroll(0, view.gridView.getNumColumns() * 2 - 1);
                        view.gridView.setSelection(0);
                    }
                } else {
                    // At the end of the grid the new items extend the visible page; elsewhere only
                    // the visible range is refreshed.
                    boolean extendable = view.gridView != null ? view.gridView.isAtEnd() : false;
                    if(null != view.gridView && extendable && null != list && list.size() > 0 && AppStartupHelper.isActivityVisible(view.getContext())) {
                        view.gridView.scrollToNextPage(list);
                        view.gridView.notifyVisibleRange();
                    } else if(null != view.gridView) {
                        view.resultAdapter.onScroll(view.gridView.getFirstVisiblePosition(), view.gridView.getLastVisiblePosition());
                    }
                    // The same end-of-grid test chooses between appendItems and addItems.
                    if(extendable) {
                        view.resultAdapter.appendItems(list);
                    } else {
                        view.resultAdapter.addItems(list);
                    }
                }
                if(null != list && list.size() > 0) {
                    // An empty or failed page leaves requestState unchanged, so the next request
                    // asks for the same page.
                    view.requestState++;
                }
                if(null != view.listener) {
                    view.listener.onTextChanged(String.format(view.getResources().getString(R.string.search_result_count_hint), new Object[]{
                        Integer.valueOf(view.loadedCount)
                    }));
                }
                if(null != view.gridView) {
                    view.gridView.resetLoadTrigger();
                }
            }
            // This runs even when there is no adapter.
            AppStartupHelper.hideActivity(view.getContext());
        } else {
            SearchResultView.ignoreStaleResult(view);
        }
    }
}
