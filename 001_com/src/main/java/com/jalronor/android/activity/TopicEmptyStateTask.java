/*
 * Holds the activity so that its empty-set view is shown when the task runs, not when the task is
 * created.
 */
package com.jalronor.android.activity;

/**
 * Runnable form of showEmptySetView(activity, true), for posting.
 */
final class TopicEmptyStateTask implements Runnable {
  final TopicContentListActivity activity;

  TopicEmptyStateTask(TopicContentListActivity a) {
    this.activity = a;
  }

  @Override
  public final void run() {
    TopicContentListActivity.showEmptySetView(this.activity, true);
  }
}
