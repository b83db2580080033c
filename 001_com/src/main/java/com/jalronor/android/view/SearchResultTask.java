/*
 * Runs one search request in the background for a search result view. The request is skipped when
 * the activity is destroyed, when this task has already started, when the keyword is empty, or
 * when the keyword no longer matches the view's current query, ignoring case. Otherwise the task
 * marks itself started and loads the search page, with the view as the callback and the keyword as
 * the tag. The task's result is always null.
 */
package com.jalronor.android.view;

import android.os.AsyncTask;

import com.belnovio.android.util.Utility;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.config.AppConfig;

final class SearchResultTask extends AsyncTask
{
    public SearchResultTask(SearchResultView view, String key) {
        resultView = view;
        keyword = key;
    }
    
    final SearchResultView resultView;
    private String keyword;
    /**
     * Becomes true only once a request is sent. Callers can check it through isStarted.
     */
    private boolean started = false;
    
    public final String getKeyword()
    {
        return keyword;
    }

    public final boolean isStarted()
    {
        return started;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        if(!((MRBaseActivity)resultView.getContext()).isDestroyed() && !started)
        {
            if(Utility.stringIsEmpty(keyword))
                return null;
            // This drops stale searches. A task made for "abc" does nothing if the view's query
            // has since become "abd".
            if(!keyword.equalsIgnoreCase(resultView.query))
                return null;
            started = true;
            // requestState is used both to build the URL and as the page argument of the load.
            WebDataApi.loadWebVideoPage(AppConfig.getSearchUrl(keyword, resultView.requestState, AppConfig.getSearchPageSize()), resultView.requestState, resultView, keyword, true);
        }
        return null;
    }

}
