/*
 * Starts a cast-type search for the owner's current keyword and page, using the search page size.
 * The results go to a SearchStarCastCallback.
 */
package com.jalronor.android.view;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;

final class SearchStarCastLoader
    implements Runnable
{
    final SearchStarView owner;
    SearchStarCastLoader(SearchStarView view)
    {
        owner = view;
    }

    @Override
    public final void run()
    {
        String s = AppConfig.getTypedSearchUrl(owner.keyword, "cast", owner.page, AppConfig.getSearchPageSize());
        AsyncRequest asyncrequest = new SearchStarCastCallback(this);
        int i = owner.page;
        StringBuilder stringbuilder = new StringBuilder(String.valueOf(owner.keyword));
        // The tag is the keyword followed by the page, for example "li" and 3 give "li3". It is
        // built the same way SearchStarCastCallback and SearchStarLoadTask rebuild it for their
        // stale-reply checks.
        String s1 = (new StringBuilder(String.valueOf(stringbuilder
                .append(owner.page).toString()))).toString();
        WebDataApi.loadWebVideoPage(s, i, asyncrequest, s1, true);
    }

}
