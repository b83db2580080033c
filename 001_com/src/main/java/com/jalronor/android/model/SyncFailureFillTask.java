/*
 * Posted to the UI thread when the data request that follows a successful sync check fails; passes
 * code 5 if the callback is still set.
 */
package com.jalronor.android.model;

final class SyncFailureFillTask
  implements Runnable
{
  final AccountSyncTask syncTask;

  SyncFailureFillTask(AccountSyncTask syncTask)
  {
    this.syncTask = syncTask;
  }

  public final void run() {
    if (this.syncTask.timerTask.manager.callback != null)
      this.syncTask.timerTask.manager.callback.fillAccountBindContent(5);
  }
}
