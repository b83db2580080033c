/*
 * Requests the next page of search results when the list asks for more, showing the loader on the
 * UI thread first.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.adapter.OnLoadMoreListener;

final class FlipTopicLimitListener implements OnLoadMoreListener {
    final FlipTopicActivity activity;

    FlipTopicLimitListener(FlipTopicActivity flipTopicActivity) {
        this.activity = flipTopicActivity;
    }

    @Override
    public final void onLoadMore() {
        // Loads while currentPage is at most totalPages; e.g. with 3 pages it still loads when
        // currentPage is 3.
        if (this.activity.currentPage <= this.activity.totalPages) {
            Utility.runInUIThread(new FlipTopicRefreshRunnable(this));
            // The url takes the encoded keyword, currentPage and pageSize, in that order. The tag
            // search url is used when topBarExpanded is set. The Integer 1 goes with the request,
            // where TopicItemClickListener passes 0.
            WebDataApi.loadString(String.format(this.activity.topBarExpanded ? this.activity.tagSearchUrl : this.activity.keywordSearchUrl, new Object[]{Utility.encode(this.activity.currentKeyword), Integer.valueOf(this.activity.currentPage), Integer.valueOf(this.activity.pageSize)}), this.activity, Integer.valueOf(1));
        }
    }
}
