package com.jalronor.android.activity;

import android.view.View;

import com.jalronor.android.model.WebVideoCondition;

/**
 * Handles a click on a filter tab built by ConditionFilterTask. The tab's tag carries its
 * WebVideoCondition, and the topic list is reset to its first page and reloaded for that
 * condition.
 */
final class ConditionClickListener implements View.OnClickListener {
  final ConditionFilterTask owner;

  ConditionClickListener(ConditionFilterTask o) {
    this.owner = o;
  }

  @Override
  public final void onClick(View view) {
    Object tag = view.getTag();
    // Views whose tag is not a WebVideoCondition are ignored; instanceof already rejects a null
    // tag.
    if (tag != null && (tag instanceof WebVideoCondition)) {
      WebVideoCondition condition = (WebVideoCondition) tag;
      TopicListActivity.resetPageIndex(this.owner.activity);
      TopicListActivity.showEmptySetView(this.owner.activity, false);
      TopicListActivity.reloadTopics(this.owner.activity, condition);
      if (this.owner.activity.gridView != null) {
        // The grid keeps the chosen condition as its tag, and its load state is reset so paging
        // restarts under the new filter.
        this.owner.activity.gridView.setTag(condition);
        this.owner.activity.gridView.resetLoadState();
      }
    }
  }
}
