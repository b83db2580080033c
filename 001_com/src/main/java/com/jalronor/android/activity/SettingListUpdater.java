/*
 * Shows a built setting list: the items go into the list view, the first row is selected, and
 * focus follows 50 ms later.
 */
package com.jalronor.android.activity;

import java.util.ArrayList;

final class SettingListUpdater implements Runnable {
  final SettingActivity activity;
  final ArrayList list;

  SettingListUpdater(SettingActivity paramSettingActivity, ArrayList paramArrayList) {
    this.activity = paramSettingActivity;
    this.list = paramArrayList;
  }

  @Override
  public void run() {
    if (this.activity.listView != null) {
      this.activity.listView.setItems(this.list);
      this.activity.listView.selectPosition(0);
      // Without a handler, the list is filled and its first row selected, but it never gets focus.
      if (this.activity.handler != null)
        this.activity.handler.postDelayed(new SettingFocusRunnable(this), 50L);
    }
  }
}
