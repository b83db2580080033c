/*
 * Posted to the UI thread after the fetched user data is saved and reloaded; passes code 4 to the
 * callback if it is still set.
 */
package com.jalronor.android.model;

final class SyncUpdateFillTask
  implements Runnable
{
  final AccountSyncTask syncTask;

  SyncUpdateFillTask(AccountSyncTask syncTask)
  {
    this.syncTask = syncTask;
  }

  public final void run() {
    if (this.syncTask.timerTask.manager.callback != null)
      this.syncTask.timerTask.manager.callback.fillAccountBindContent(4);
  }
}
