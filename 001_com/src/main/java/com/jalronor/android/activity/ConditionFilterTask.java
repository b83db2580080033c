/*
 * Builds the filter tabs of a TopicListActivity from a NavCondition. Tab clicks go to
 * ConditionClickListener, FilterFocusTask is posted to focus the container, and a centre key press
 * selects the first tab. With no container or no items, the empty view is shown instead.
 */
package com.jalronor.android.activity;

import android.view.KeyEvent;
import android.view.View;

import com.jalronor.android.model.NavCondition;
import com.jalronor.android.model.WebVideoCondition;

final class ConditionFilterTask implements Runnable {
  final TopicListActivity activity;
  final NavCondition condition;

  ConditionFilterTask(TopicListActivity a, NavCondition c) {
    this.activity = a;
    this.condition = c;
  }

  @Override
  public final void run() {
    // Tabs are shown only for a condition with at least one item. Otherwise the container is
    // hidden, the empty state shown and loading dismissed.
    if (this.activity.tabContainer != null && this.condition != null && this.condition.getConditionItems() != null && this.condition.getConditionItems().size() > 0) {
      TopicListActivity.showEmptySetView(this.activity, false);
    } else {
      if (this.activity.tabContainer != null) {
        this.activity.tabContainer.setVisibility(View.GONE);
      }
      TopicListActivity.showEmptySetView(this.activity, true);
      this.activity.dismissLoadingDelayed();
      return;
    }
    this.activity.tabContainer.setVisibility(View.VISIBLE);
    // Array slot i matches condition item i; a null item leaves a null name and a null tag in its
    // slot.
    int size = this.condition.getConditionItems().size();
    String[] tabNames = new String[size];
    Object[] tabTags = new Object[size];
    for (int i = 0; i < size; i++) {
      WebVideoCondition t = (WebVideoCondition) this.condition.getConditionItems().get(i);
      if (t != null) {
        tabNames[i] = t.name;
        tabTags[i] = t;
      }
    }
    this.activity.tabContainer.setOnTabClickListener(new ConditionClickListener(this));
    this.activity.tabContainer.setTabs(tabNames, tabTags);
    // Focus is requested through the container's own queue, so it runs after setTabs has added the
    // tab views.
    this.activity.tabContainer.post(new FilterFocusTask(this));
    // select the first tab
    if (this.activity.tabContainer != null && this.activity.tabContainer.getChildCount() > 0) {
      // The key press is sent with a null KeyEvent, and only when setTabs produced at least one
      // child view.
      this.activity.tabContainer.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
    }
  }
}
