/*
 * Running it reloads the player through the shared PlayerController2 instance.
 */
package com.jalronor.android.activity;

import com.jalronor.android.view.player.PlayerController2;

final class PlayerResetRunnable implements Runnable {
  final PlayerActivity activity;
  PlayerResetRunnable(PlayerActivity paramPlayerActivity) {
    this.activity = paramPlayerActivity;
  }

  @Override
  public void run() {
    PlayerController2.getInstance().reload();
  }
}
