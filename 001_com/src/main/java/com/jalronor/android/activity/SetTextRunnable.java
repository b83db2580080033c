/*
 * Sets the speed text from an int. TextView.setText(int) reads the value as a string resource id,
 * not as a number to print.
 */
package com.jalronor.android.activity;

final class SetTextRunnable implements Runnable {
  final NetworkTestActivity activity;
  final int value;

  SetTextRunnable(NetworkTestActivity paramNetworkTestActivity, int paramInt) {
    this.activity = paramNetworkTestActivity;
    this.value = paramInt;
  }

  @Override
  public void run() {
    this.activity.speedText.setText(this.value);
  }
}
