/*
 * Clears backPending and closes the player through PlayerManager. It then posts
 * PlayerFinishDelayedRunnable, which finishes the activity 100 ms later.
 */
package com.jalronor.android.activity;

import com.jalronor.android.view.player.PlayerManager;

/**
 * Ends the pending back press and notifies the presenter before the activity finishes.
 */
final class PlayerFinishRunnable implements Runnable {
  final PlayerActivity activity;

  PlayerFinishRunnable(PlayerActivity paramPlayerActivity) {
    this.activity = paramPlayerActivity;
  }

  @Override
  public void run() {
    this.activity.backPending = false;

    if (this.activity.playerPresenter != null) {
      PlayerManager.closePlayerAndSave(this.activity.playerPresenter);
    }
    // No finish is scheduled when there is no handler or when the activity is already finishing.
    // That avoids calling finish a second time.
    if ((this.activity.handler != null) && (!this.activity.isFinishing()))
      this.activity.handler.postDelayed(new PlayerFinishDelayedRunnable(this), 100L);
  }
}
