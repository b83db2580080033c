package com.jalronor.android.activity;

/**
 * Cleans up the player and notifies the presenter before the activity finishes.
 */
final class PlayerFinishRunnable implements Runnable {
  final PlayerActivity activity;

  PlayerFinishRunnable(PlayerActivity paramPlayerActivity) {
    this.activity = paramPlayerActivity;
  }

  @Override
  public void run() {
    PlayerActivity.cleanupPlayer(activity);

    if (this.activity.playerPresenter != null) {
      this.activity.playerPresenter.onFinish();
    }
    // Finish is delayed 100 ms. It is skipped when there is no handler or the activity is already
    // finishing.
    if ((this.activity.handler != null) && (!this.activity.isFinishing()))
      this.activity.handler.postDelayed(new PlayerFinishDelayedRunnable(this), 100L);
  }
}
