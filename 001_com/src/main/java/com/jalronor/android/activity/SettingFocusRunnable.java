/*
 * Gives the setting list focus after SettingListUpdater fills it. If the list view is missing, it
 * is skipped.
 */
package com.jalronor.android.activity;

final class SettingFocusRunnable implements Runnable {
  final SettingListUpdater parent;
  SettingFocusRunnable(SettingListUpdater paramSettingListUpdater) {
    this.parent = paramSettingListUpdater;
  }
  @Override
  public void run() {
    if (this.parent.activity.listView != null)
      this.parent.activity.listView.requestFocus();
  }
}
