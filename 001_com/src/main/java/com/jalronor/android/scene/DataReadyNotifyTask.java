/*
 * Reports a finished data load to the shared SceneManager and, unless silent, passes the returned
 * result to a DataReadyTask that runs asynchronously in the background with the extra string and
 * page size.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.Utility;

final class DataReadyNotifyTask
  implements Runnable
{
  final Scene scene;
  final String url;
  final int typeId;
  final long loadId;
  final int pageNo;
  final int pageSize;
  final boolean fromCache;
  final boolean silent;
  final String extra;

  DataReadyNotifyTask(Scene scene, String url, int typeId, long loadId, int pageNo, int pageSize, boolean fromCache, boolean silent, String extra)
  {
    this.scene = scene;
    this.url = url;
    this.typeId = typeId;
    this.loadId = loadId;
    this.pageNo = pageNo;
    this.pageSize = pageSize;
    this.fromCache = fromCache;
    this.silent = silent;
    this.extra = extra;
  }

  @Override
  public final void run()
  {
    // The typeId must already be in the scene's keyCodes, which WebVideoListScene2.loadImage
    // fills. A load for an unregistered type, a null url or a scene with no root activity is
    // dropped without any notification.
    if ((this.scene.rootActivity != null) && (this.url != null) && (this.scene.keyCodes.contains(this.typeId)))
    {
      int result = SceneManager.shared.DataReady(this.loadId, this.typeId, this.pageNo, this.pageSize, this.url, this.fromCache ? 1 : 0);
      if (!this.silent)
        Utility.runInBackgroundAsync(new DataReadyTask(this.scene, result, this.extra, this.pageSize));
    }
  }
}
