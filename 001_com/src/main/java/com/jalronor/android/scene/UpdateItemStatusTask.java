/*
 * Forwards one item's status for a web video to SceneManager, but only while the scene has its
 * root activity and is not suspended. An update arriving at any other time is discarded.
 */
package com.jalronor.android.scene;

final class UpdateItemStatusTask
  implements Runnable
{
  final WebVideoScene scene;
  final int webVideoId;
  final int itemIndex;
  final int status;

  UpdateItemStatusTask(WebVideoScene scene, int webVideoId, int itemIndex, int status)
  {
    this.scene = scene;
    this.webVideoId = webVideoId;
    this.itemIndex = itemIndex;
    this.status = status;
  }

  @Override
  public final void run()
  {
    if ((this.scene.rootActivity != null) && (!this.scene.suspended))
      SceneManager.shared.updatedWebVideoItemStatus(this.webVideoId, this.itemIndex, this.status);
  }
}
