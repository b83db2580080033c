/*
 * Shows a "search finished" toast when the watched widget reports a height of exactly 1 and the
 * search is not finished. TV devices use a different string resource.
 */
package com.jalronor.android.view;

import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;
import com.jalronor.android.view.widget.SizeListener;

final class SearchStarStatusListener
    implements SizeListener
{
    SearchStarStatusListener(SearchStarView view) {
        owner = view;
    }
    
    final SearchStarView owner;
    
    @Override
    public final void onSizeChanged(int w, int h)
    {
        if(h == 1 && !owner.finished)
            AppStartupHelper.showActivityToast(owner.getContext(), owner.getContext().getString((Utility.isTV() ? R.string.search_finish_tv : R.string.search_finished_text)));
    }
}
