/*
 * Applies one page of star-search results to the owner's grid. The work runs only when the tag
 * still equals the owner's keyword followed by its page. It records whether results have run out,
 * and sets up the grid adapter and page loader on first use. Page 1 replaces the grid items and
 * the count hint; later non-empty pages are appended. It then ends the loading state for both the
 * view and the grid.
 */
package com.jalronor.android.view;

import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;
import com.jalronor.android.adapter.WebVideoItemAdapter;
import com.jalronor.android.model.WebVideoList;

import java.util.ArrayList;

final class SearchStarLoadTask
    implements Runnable
{
    final SearchStarView owner;
    final String keyword;
    final WebVideoList list;
    final int page;
    
    SearchStarLoadTask(SearchStarView view, String s, WebVideoList list1, int i)
    {
        owner = view;
        keyword = s;
        list = list1;
        page = i;
    }

    @Override
    public final void run()
    {
        // The tag check uses the owner's current keyword and page. Example: a reply tagged "li1"
        // that arrives after page 2 ("li2") has been requested is ignored.
        if(keyword.equals((new StringBuilder(String.valueOf(owner.keyword)))
                .append(owner.page).toString()))
        {
            label0:
            {
                // finished is true for a null list, null videos or an empty page, which makes
                // SearchStarPageCallback.hasMore return false.
                owner.finished = (list == null) || (list.videos == null) || (list.videos.size() == 0);
                
                if(list == null)
                {
                    // A null list passes the page field to handleBackKey and skips the grid
                    // update. Loading still ends below.
                    AppStartupHelper.handleBackKey(page);
                    break label0;
                }

                // The adapter and page loader are created only once. Later pages reuse them.
                if(owner.starGrid.getAdapter() == null)
                {
                    owner.starGrid.setAdapter(new WebVideoItemAdapter(owner.starGrid.getViewContext(), owner.starGrid.getRowCount(), owner.starGrid.getColumnCount()));
                    owner.starGrid.setPageLoader(new SearchStarPageCallback(this));
                }
                // owner.page, not this.page, decides between replacing and appending.
                if(owner.page == 1)
                {
                    owner.total = list.totalCount;
                    if(owner.hintView != null)
                        owner.hintView.setText(owner.getContext().getString(R.string.search_result_count_template, new Object[] {
                            Integer.valueOf(owner.total)
                        }));
                    // The grid gets a copy of the videos list.
                    owner.starGrid.setItems(list.videos == null ? null : new ArrayList(list.videos));
                } else
                if(list.videos != null && list.videos.size() > 0)
                {
                    ArrayList arraylist1 = new ArrayList(list.videos);
                    owner.starGrid.addItems(arraylist1);
                }
            }
            // This also runs after the label block is left for a null list.
            SearchStarView.finishLoading(owner);
            owner.starGrid.setLoading(false);
        }
    }

}
