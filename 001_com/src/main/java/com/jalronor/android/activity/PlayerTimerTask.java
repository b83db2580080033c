package com.jalronor.android.activity;

import java.util.TimerTask;

/**
 * Timer callback. It runs player cleanup on the timer's thread, not on the UI thread.
 */
final class PlayerTimerTask extends TimerTask {
  final PlayerActivity activity;

  PlayerTimerTask(PlayerActivity paramPlayerActivity) {
    this.activity = paramPlayerActivity;
  }

  @Override
  public final void run() {
    PlayerActivity.cleanupPlayer(activity);
  }
}
