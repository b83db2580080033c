/*
 * Applies a loaded page of star videos to the grid, and it changes views, so it runs on the UI
 * thread. When outOfDateFlag is 1 the list replaces the adapter's items; otherwise the list is
 * added, and the grid moves to the next page if it sits at the end. Each non-empty page raises
 * outOfDateFlag by one, so 1 becomes 2 after the first page.
 */
package com.jalronor.android.activity;

import java.util.ArrayList;

final class StarInfoResultUpdater implements Runnable {
  final StarInfoActivity activity;
  final ArrayList list;

  StarInfoResultUpdater(StarInfoActivity paramStarInfoActivity, ArrayList paramArrayList) {
    this.activity = paramStarInfoActivity;
    this.list = paramArrayList;
  }

  public void run() {
    if (this.activity.gridAdapter != null) {
      if (this.activity.outOfDateFlag == 1) {
        if ((this.list != null) && (this.list.size() > 0)) {
          StarInfoActivity.setLoadingVisible(this.activity, false);
          if (this.activity.gridView != null) {
            this.activity.gridView.setSelection(0);
            // Marks the first two rows as visible; for example, 3 columns gives positions 0 to 5.
            this.activity.gridAdapter.onScroll(
                0,
                this.activity.gridView.getNumColumns() * 2 - 1);
          }
        } else {
          StarInfoActivity.setLoadingVisible(this.activity, true);
        }
        this.activity.gridAdapter.setItems(this.list);
      } else {
        boolean bool = false;
        if (this.activity.gridView != null)
          bool = this.activity.gridView.isAtEnd();
        if ((this.activity.gridView != null) && (bool) && (this.list != null)
            && (this.list.size() > 0) && (this.activity.isLoadingShowing())) {
          this.activity.gridView.scrollToNextPage(this.list);
          this.activity.gridView.notifyVisibleRange();
        } else if (this.activity.gridView != null) {
          this.activity.gridAdapter.onScroll(
              this.activity.gridView.getFirstVisiblePosition(),
              this.activity.gridView.getLastVisiblePosition());
        }
        // The end check taken before scrolling decides between addItems and appendItems.
        if (bool)
          this.activity.gridAdapter.addItems(this.list);
        else
          this.activity.gridAdapter.appendItems(this.list);
      }
      if ((this.list != null) && (this.list.size() > 0))
        this.activity.outOfDateFlag += 1;
      if (this.activity.gridView != null)
        this.activity.gridView.resetLoadTrigger();
    }
    // This runs even without an adapter, so the loading view is always dismissed.
    this.activity.dismissLoadingDelayed();
  }
}
