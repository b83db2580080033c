/*
 * Starts a star search for the text of the tab entry that was tapped.
 */
package com.jalronor.android.view;

import android.view.View;
import android.widget.AdapterView;

final class SearchStarItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    SearchStarItemClickListener(SearchStarView view) {
        owner = view;
    }
    
    final SearchStarView owner;
    
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The tab list items must be Strings, or this cast throws.
        String s = (String)owner.tabList.getItem(position);
        SearchStarView.searchStar(owner, s);
    }

}
