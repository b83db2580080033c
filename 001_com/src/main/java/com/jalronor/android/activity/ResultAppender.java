/*
 * Adds one result line to the activity's testTask. It does nothing while testTask is null.
 */
package com.jalronor.android.activity;

final class ResultAppender implements Runnable {
  final NetworkTestActivity activity;
  final String item;

  ResultAppender(NetworkTestActivity paramNetworkTestActivity, String paramString) {
    this.activity = paramNetworkTestActivity;
    this.item = paramString;
  }

  @Override
  public void run() {
    if (this.activity.testTask != null)
      this.activity.testTask.addItem(this.item);
  }
}
