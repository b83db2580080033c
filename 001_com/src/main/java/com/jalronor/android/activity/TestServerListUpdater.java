/*
 * Runs on the UI thread and gives the adapter the activity's pendingRequests list itself, so later
 * changes to its reports show on redraw.
 */
package com.jalronor.android.activity;

final class TestServerListUpdater implements Runnable {
  final TestServerDataLoader parent;

  TestServerListUpdater(TestServerDataLoader paramTestServerDataLoader) {
    this.parent = paramTestServerDataLoader;
  }

  public void run() {
    this.parent.parent.activity.requestQueue
        .setItems(this.parent.parent.activity.pendingRequests);
  }
}
