/*
 * Receives the result of a cast search. The request tag is the keyword followed by the page
 * number. A reply is passed to SearchStarView.showResult only when its tag equals the owner's
 * current keyword and page, so replies for an older keyword or page are dropped. A successful
 * reply carries error code 0. An error reply carries a null list and its own code.
 */
package com.jalronor.android.view;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.model.WebVideoList;

final class SearchStarCastCallback
    implements AsyncRequest
{

    SearchStarCastCallback(SearchStarCastLoader searchstarcastloader)
    {
        loader = searchstarcastloader;
    }

    @Override
    public final void RequestComplete(Object obj, Object obj1)
    {
        // For keyword "li" on page 2 the expected tag is "li2". obj must be non-null, or equals
        // throws.
        String s = (new StringBuilder(String.valueOf(loader.owner.keyword)))
                .append(loader.owner.page).toString();
        if(obj.equals(s))
        {
            WebVideoList webvideolist = null;
            // A result that is not a WebVideoList is treated as no list.
            if(obj1 != null && (obj1 instanceof WebVideoList))
                webvideolist = (WebVideoList)obj1;
            SearchStarView.showResult(loader.owner, webvideolist, (String)obj, 0);
        }
    }

    @Override
    public final void RequestError(Object obj, int i, String s)
    {
        String s1 = (new StringBuilder(String.valueOf(loader.owner.keyword)))
                .append(loader.owner.page).toString();
        if(obj.equals(s1))
            SearchStarView.showResult(loader.owner, null, (String)obj, i);
    }
    
    final SearchStarCastLoader loader;
}
