/*
 * Timer task that, on each firing while the manager is still bound, passes a new AccountSyncTask
 * to Utility.runInBackground.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;

import java.util.TimerTask;

final class AccountSyncTimerTask extends TimerTask
{
  final AccountBindManager manager;

  AccountSyncTimerTask(AccountBindManager manager)
  {
    this.manager = manager;
  }

  public final void run() {
    if (this.manager.bound)
      Utility.runInBackground(new AccountSyncTask(this));
  }
}
