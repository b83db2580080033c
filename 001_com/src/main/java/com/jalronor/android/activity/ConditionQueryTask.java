/*
 * Loads one page of topics for a WebVideoCondition. The condition becomes a query string, and that
 * string goes into the topic URL with the activity's current pageIndex and the search page size;
 * the response goes back to the activity under code 1002.
 */
package com.jalronor.android.activity;

import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.WebVideoCondition;

final class ConditionQueryTask implements Runnable {
  final TopicListActivity activity;
  final WebVideoCondition condition;

  ConditionQueryTask(TopicListActivity a, WebVideoCondition c) {
    this.activity = a;
    this.condition = c;
  }

  @Override
  public final void run() {
    String query = WebVideoCondition.getQueryString(this.condition);
    WebDataApi.loadTopicsList(AppConfig.getTopicUrl(this.activity.pageIndex, AppConfig.getSearchPageSize(), query), this.activity.pageIndex, this.activity, 1002, true);
  }
}
