/*
 * Redraws every row of the request list from the current reports. With no adapter yet, it does
 * nothing.
 */
package com.jalronor.android.activity;

final class TestServerRefreshB implements Runnable {
  final TestServerInterfaceActivity activity;

  TestServerRefreshB(TestServerInterfaceActivity paramTestServerInterfaceActivity) {
    this.activity = paramTestServerInterfaceActivity;
  }

  @Override
  public void run() {
    if (this.activity.requestQueue != null)
      this.activity.requestQueue.notifyDataSetChanged();
  }
}
