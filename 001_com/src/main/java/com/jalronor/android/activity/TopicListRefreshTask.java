package com.jalronor.android.activity;

/**
 * Ends the grid's load-more state without changing its items.
 */
final class TopicListRefreshTask implements Runnable {
  final TopicListActivity activity;

  TopicListRefreshTask(TopicListActivity a) {
    this.activity = a;
  }

  @Override
  public final void run() {
    if (this.activity.gridView != null) {
      this.activity.gridView.finishLoadMore();
    }
  }
}
