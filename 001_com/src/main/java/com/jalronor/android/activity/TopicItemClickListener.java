/*
 * Runs a new search when a keyword in the tab list is tapped. It hides the search bar and player
 * and shows the keyword as the result title. It then builds the search url, shows the loader and
 * requests the page through WebDataApi with the Integer 0.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.WebDataApi;

final class TopicItemClickListener implements AdapterView.OnItemClickListener {
    final FlipTopicActivity activity;

    TopicItemClickListener(FlipTopicActivity flipTopicActivity) {
        this.activity = flipTopicActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        String str = (String) this.activity.tabList.getItem(i);
        // Null or empty keywords are ignored and nothing is hidden.
        if (!Utility.stringIsEmpty(str)) {
            this.activity.hideSearchBar();
            this.activity.hidePlayer();
            this.activity.currentKeyword = str;
            this.activity.tagResultTitle.setText(this.activity.currentKeyword);
            // Pick the search url by the list that holds the keyword
            String format = (this.activity.tagResults == null || !this.activity.tagResults.contains(this.activity.currentKeyword)) ? (this.activity.historyList == null || !this.activity.historyList.contains(this.activity.currentKeyword)) ? "" : this.activity.keywordSearchUrl : this.activity.tagSearchUrl;
            // The format takes the encoded keyword, currentPage and pageSize, in that order.
            str = String.format(format, new Object[]{Utility.encode(this.activity.currentKeyword), Integer.valueOf(this.activity.currentPage), Integer.valueOf(this.activity.pageSize)});
            this.activity.showLoadingSafely();
            WebDataApi.loadString(str, this.activity, Integer.valueOf(0));
        }
    }
}
