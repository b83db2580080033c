/*
 * Applies one page of topic results to TopicListActivity. Page 1 replaces the adapter's items and
 * toggles the empty view. A later page is passed to addItems when the grid is at its end, and to
 * appendItems otherwise. pageIndex advances only after a non-empty page, and loading is dismissed
 * in every case.
 */
package com.jalronor.android.activity;

import java.util.ArrayList;

final class TopicListResultTask implements Runnable {
  final TopicListActivity activity;
  final ArrayList list;

  TopicListResultTask(TopicListActivity a, ArrayList l) {
    this.activity = a;
    this.list = l;
  }

  @Override
  public final void run() {
    boolean pendingAppend = false;
    ArrayList items = null;
    if (this.activity.adapter != null) {
      if (this.list != null && this.list.size() > 0) {
        // The adapter gets a copy, not the caller's list; a null or empty result leaves items
        // null.
        items = new ArrayList(this.list);
      }
      // the first page replaces the content, later pages are appended
      if (this.activity.pageIndex == 1) {
        if (items != null && items.size() > 0) {
          TopicListActivity.showEmptySetView(this.activity, false);
          if (this.activity.gridView != null) {
            this.activity.gridView.setSelection(0);
            // The adapter is told that positions 0 through three rows' worth of columns minus one
            // are visible; for example, 4 columns give 0 to 11.
            this.activity.adapter.onScroll(0, (this.activity.gridView.getNumColumns() * 3) - 1);
          }
        } else {
          TopicListActivity.showEmptySetView(this.activity, true);
        }
        this.activity.adapter.setItems(items);
      } else {
        if (this.activity.gridView != null) {
          // At the end of the grid, with loading showing, the selection moves on to a non-empty
          // page and the new visible range is reported.
          pendingAppend = this.activity.gridView.isAtEnd();
          if (items != null && items.size() > 0 && pendingAppend && this.activity.isLoadingShowing()) {
            this.activity.gridView.scrollToNextPage(items);
            this.activity.gridView.notifyVisibleRange();
          } else {
            this.activity.adapter.onScroll(this.activity.gridView.getFirstVisiblePosition(), this.activity.gridView.getLastVisiblePosition());
          }
        }
        if (pendingAppend) {
          this.activity.adapter.addItems(items);
        } else {
          this.activity.adapter.appendItems(items);
        }
      }
      if (items != null && items.size() > 0) {
        // After an empty page the index stays the same, so the next load asks for the same page
        // again.
        this.activity.pageIndex++;
      }
      if (this.activity.gridView != null) {
        this.activity.gridView.resetLoadTrigger();
      }
    }
    // Loading is dismissed even when the adapter is null.
    this.activity.dismissLoadingDelayed();
  }
}
