package com.jalronor.android.activity;

import java.util.ArrayList;

/**
 * Start index 0 takes its list from showLoading. Any other index builds the live setting items,
 * and both go to postSettingList.
 */
final class SettingListLoader implements Runnable {
  final SettingActivity activity;

  SettingListLoader(SettingActivity paramSettingActivity) {
    this.activity = paramSettingActivity;
  }

  @Override
  public void run() {
    ArrayList items;
    if (this.activity.startIndex == 0) {
      items = this.activity.showLoading();
    } else {
      items = this.activity.buildLiveSettingItems();
    }
    SettingActivity.postSettingList(this.activity, items);
  }
}
