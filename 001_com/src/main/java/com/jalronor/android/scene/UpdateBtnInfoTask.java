/*
 * Forwards a button index, text and description to SceneManager.updateBtnInfo, but only while the
 * scene still has its root activity and is not suspended. Otherwise the update is dropped, not
 * retried.
 */
package com.jalronor.android.scene;

final class UpdateBtnInfoTask
  implements Runnable
{
  final WebVideoScene scene;
  final int btnIndex;
  final String btnText;
  final String btnDesc;

  UpdateBtnInfoTask(WebVideoScene scene, int btnIndex, String btnText, String btnDesc)
  {
    this.scene = scene;
    this.btnIndex = btnIndex;
    this.btnText = btnText;
    this.btnDesc = btnDesc;
  }

  @Override
  public final void run()
  {
    if ((this.scene.rootActivity != null) && (!this.scene.suspended))
      SceneManager.shared.updateBtnInfo(this.btnIndex, this.btnText, this.btnDesc);
  }
}
