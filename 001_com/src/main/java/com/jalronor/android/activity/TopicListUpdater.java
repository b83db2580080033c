package com.jalronor.android.activity;

import com.jalronor.android.R;

import java.util.ArrayList;

/**
 * Fills the TopicContentListActivity adapter with a copy of the loaded items. It also sets
 * scrollOffset, the per-item step used by TopicScrollAnimator, to the item-width dimension divided
 * by the item count. A null or empty list shows the empty view instead.
 */
final class TopicListUpdater implements Runnable {
  final TopicContentListActivity activity;
  final ArrayList items;

  TopicListUpdater(TopicContentListActivity a, ArrayList l) {
    this.activity = a;
    this.items = l;
  }

  @Override
  public final void run() {
    if (this.items == null || this.items.size() <= 0) {
      TopicContentListActivity.showEmptySetView(this.activity, true);
      return;
    }
    TopicContentListActivity.showEmptySetView(this.activity, false);
    // For example, a 600 px item width and 4 items give 150; the cast drops any fraction.
    this.activity.scrollOffset = (int) (this.activity.getResources().getDimension(R.dimen.topic_item_width) / this.items.size());
    if (this.activity.adapter != null) {
      this.activity.adapter.notifyPosition(this.items.size() - 1);
      this.activity.adapter.setItems(new ArrayList(this.items));
    }
  }
}
