/*
 * Posted to the UI thread after a failed bind check; passes code 1 to the callback, checking again
 * that it is still set.
 */
package com.jalronor.android.model;

final class BindFailFillTask
  implements Runnable
{
  final AccountBindTask bindTask;

  BindFailFillTask(AccountBindTask bindTask)
  {
    this.bindTask = bindTask;
  }

  public final void run() {
    if (this.bindTask.checker.manager.callback != null)
      this.bindTask.checker.manager.callback.fillAccountBindContent(1);
  }
}
