/*
 * Sets up a TopicListActivity. It titles the tool view from the categoryTitle extra, gives the
 * grid a new TopicAdapter and the centre-key listener, shows loading, and requests the category's
 * navigation under code 1001.
 */
package com.jalronor.android.activity;

import com.jalronor.android.WebDataApi;
import com.jalronor.android.adapter.TopicAdapter;
import com.jalronor.android.config.AppConfig;

final class TopicListInitTask implements Runnable {
  final TopicListActivity activity;

  TopicListInitTask(TopicListActivity a) {
    this.activity = a;
  }

  @Override
  public final void run() {
    int categoryId;
    if (this.activity.toolView != null) {
      // The subtitle is set to an empty string.
      this.activity.toolView.setTitles(this.activity.getIntent().getStringExtra("categoryTitle"), "");
    }
    if (this.activity.gridView != null) {
      // One adapter serves as both the grid adapter and the visible-range listener.
      this.activity.adapter = new TopicAdapter();
      this.activity.gridView.setAdapter(this.activity.adapter);
      this.activity.gridView.setVisibleRangeListener(this.activity.adapter);
      this.activity.gridView.setOnKeyListener(new TopicGridKeyListener(this));
    }
    this.activity.showLoadingSafely();
    // -89 is used when no categoryId extra is present; the id is passed as both arguments of the
    // navigation URL.
    categoryId = this.activity.getIntent().getIntExtra("categoryId", -89);
    WebDataApi.loadTvNavigation(AppConfig.getTvTopicNavUrl(categoryId, categoryId), this.activity, 1001, true);
  }
}
