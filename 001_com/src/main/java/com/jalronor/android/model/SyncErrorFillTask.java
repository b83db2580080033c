/*
 * Posted to the UI thread when a sync check's status is neither 0 nor 102; passes code 5 to the
 * callback if it is still set.
 */
package com.jalronor.android.model;

final class SyncErrorFillTask
  implements Runnable
{
  final AccountSyncTask syncTask;

  SyncErrorFillTask(AccountSyncTask syncTask)
  {
    this.syncTask = syncTask;
  }

  public final void run() {
    if (this.syncTask.timerTask.manager.callback != null)
      this.syncTask.timerTask.manager.callback.fillAccountBindContent(5);
  }
}
