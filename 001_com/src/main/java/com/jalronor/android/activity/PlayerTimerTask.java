package com.jalronor.android.activity;

import java.util.TimerTask;

/**
 * Timer callback on the timer's thread, not the UI thread. It ends the pending back press, so
 * a later back shows the hint again instead of leaving.
 */
final class PlayerTimerTask extends TimerTask {
  final PlayerActivity activity;

  PlayerTimerTask(PlayerActivity paramPlayerActivity) {
    this.activity = paramPlayerActivity;
  }

  @Override
  public final void run() {
    this.activity.backPending = false;
  }
}
