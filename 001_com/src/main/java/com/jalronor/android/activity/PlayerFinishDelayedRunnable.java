/*
 * Finishes the player activity. PlayerFinishRunnable posts it 100 ms after closing the player.
 */
package com.jalronor.android.activity;

final class PlayerFinishDelayedRunnable implements Runnable {
  final PlayerFinishRunnable parent;
  PlayerFinishDelayedRunnable(PlayerFinishRunnable paramPlayerFinishRunnable) {
    this.parent = paramPlayerFinishRunnable;
  }
  @Override
  public void run() {
    parent.activity.finish();
  }
}
