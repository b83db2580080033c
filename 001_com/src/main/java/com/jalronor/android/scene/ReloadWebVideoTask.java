/*
 * Asks SceneManager to reload the info for one web video id, swallowing any Throwable, including
 * Errors, so a failed reload never escapes run.
 */
package com.jalronor.android.scene;

final class ReloadWebVideoTask
  implements Runnable
{
  final WebVideoScene scene;
  final int webVideoId;

  ReloadWebVideoTask(WebVideoScene scene, int webVideoId)
  {
    this.scene = scene;
    this.webVideoId = webVideoId;
  }

  @Override
  public final void run()
  {
    try
    {
      SceneManager.shared.reloadWebVideoInfo(this.webVideoId);
    }
    catch (Throwable e)
    {
      // reload failures are ignored
    }
  }
}
