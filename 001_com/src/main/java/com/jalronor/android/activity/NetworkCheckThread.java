/*
 * When started, this thread calls start() on the activity's backHandler.
 */
package com.jalronor.android.activity;

public final class NetworkCheckThread extends Thread {
  final NetworkTestActivity activity;

  public NetworkCheckThread(NetworkTestActivity paramNetworkTestActivity) {
    this.activity = paramNetworkTestActivity;
  }

  public void run() {
    this.activity.backHandler.start();
  }
}
