/*
 * Builds the TV filter url for the scene's source type and starts loadTvFilter with a
 * FetchVideoDetailCallback bound to this task, whose fields the callback reads back when the
 * request finishes.
 */
package com.jalronor.android.scene;

import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;

final class FetchVideoDetailTask
  implements Runnable
{
  final WebVideoListScene2 scene;
  final long loadId;
  final int typeId;
  final int pageNo;
  final int pageSize;

  FetchVideoDetailTask(WebVideoListScene2 scene, long loadId, int typeId, int pageNo, int pageSize)
  {
    this.scene = scene;
    this.loadId = loadId;
    this.typeId = typeId;
    this.pageNo = pageNo;
    this.pageSize = pageSize;
  }

  @Override
  public final void run()
  {
    String url = AppConfig.getTvFilterUrl(this.scene.getSourceType());
    WebDataApi.loadTvFilter(url, new FetchVideoDetailCallback(this, url), Integer.valueOf(0), true);
  }
}
