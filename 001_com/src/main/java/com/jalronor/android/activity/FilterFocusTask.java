/*
 * Posted by ConditionFilterTask to move focus to the filter tab container once the tabs are set,
 * if the container exists.
 */
package com.jalronor.android.activity;

final class FilterFocusTask implements Runnable {
  final ConditionFilterTask owner;

  FilterFocusTask(ConditionFilterTask o) {
    this.owner = o;
  }

  @Override
  public final void run() {
    if (this.owner.activity.tabContainer != null) {
      this.owner.activity.tabContainer.requestFocus();
    }
  }
}
