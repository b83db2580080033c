/*
 * Calls resetLoadTrigger on the star grid, but only once the grid has been set up.
 */
package com.jalronor.android.activity;

final class StarGridRefresher implements Runnable {
  final StarInfoActivity activity;

  StarGridRefresher(StarInfoActivity paramStarInfoActivity) {
    this.activity = paramStarInfoActivity;
  }

  @Override
  public void run() {
    if (this.activity.gridView != null)
      this.activity.gridView.resetLoadTrigger();
  }
}
