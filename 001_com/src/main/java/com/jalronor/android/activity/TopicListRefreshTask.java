package com.jalronor.android.activity;

/**
 * Re-arms the grid's load-more trigger without changing its items.
 */
final class TopicListRefreshTask implements Runnable {
  final TopicListActivity activity;

  TopicListRefreshTask(TopicListActivity a) {
    this.activity = a;
  }

  @Override
  public final void run() {
    if (this.activity.gridView != null) {
      this.activity.gridView.resetLoadTrigger();
    }
  }
}
