package com.jalronor.android.model;

import com.belnovio.android.util.Utility;

import java.util.TimerTask;

/**
 * Timer tick of the account bind check: asks the server in the background whether the bind code
 * has been used.
 */
final class WebVideoEventHub extends TimerTask
{
  final AccountBindManager manager;

  WebVideoEventHub(AccountBindManager manager)
  {
    this.manager = manager;
  }

  public final void run() {
    Utility.runInBackground(new AccountBindTask(this));
  }
}
