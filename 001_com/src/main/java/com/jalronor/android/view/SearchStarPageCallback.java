/*
 * Connects the star grid's paging to SearchStarView. It asks the view for the next page, reports
 * more pages while the view is not finished, and reports the view's loading flag.
 */
package com.jalronor.android.view;

import com.jalronor.android.adapter.PageLoader;

final class SearchStarPageCallback
    implements PageLoader
{

    SearchStarPageCallback(SearchStarLoadTask searchstarloadtask)
    {
        loadTask = searchstarloadtask;
    }

    @Override
    public final void loadMore()
    {
        SearchStarView.loadNextPage(loadTask.owner);
    }

    @Override
    public final boolean hasMore()
    {
        // XOR with true flips the flag: finished false gives hasMore true.
        boolean flag = loadTask.owner.finished ^ true;
        return flag;
    }

    @Override
    public final boolean isLoading()
    {
        boolean flag = loadTask.owner.loading;
        return flag;
    }
    
    final SearchStarLoadTask loadTask;
}
