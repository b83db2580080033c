/*
 * Timer task that calls the scene's onTipTimeout when it fires, on the Timer's own thread.
 */
package com.jalronor.android.scene;

import java.util.TimerTask;

final class WebVideoRefreshTask extends TimerTask
{
  final WebVideoScene scene;

  WebVideoRefreshTask(WebVideoScene scene)
  {
    this.scene = scene;
  }

  @Override
  public final void run()
  {
    this.scene.onTipTimeout();
  }
}
