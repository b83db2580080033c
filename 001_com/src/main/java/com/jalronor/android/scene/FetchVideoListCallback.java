/*
 * Completion handler for the TV navigation request. It reads the navigation JSON from the
 * WebVideoData cache and runs it through WebVideoListScene2.reorderNavs, which merges the extra
 * navs and refills the scene's navKeys. It then passes the result to playWebVideo with the task's
 * load and page values.
 */
package com.jalronor.android.scene;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;
import com.jalronor.android.config.AppConfig;

final class FetchVideoListCallback
  implements AsyncRequest
{
  final FetchVideoListTask request;
  final String url;

  FetchVideoListCallback(FetchVideoListTask request, String url)
  {
    this.request = request;
    this.url = url;
  }

  @Override
  public final void RequestComplete(Object sender, Object result)
  {
    String cached = CacheManager.readCache(this.url, CacheType.WebVideoData, false);
    String navs = WebVideoListScene2.reorderNavs(this.request.scene, cached);
    this.request.scene.playWebVideo(this.url, this.request.loadId, this.request.typeId, this.request.pageNo, this.request.pageSize, navs == null ? "" : navs, false, false, 0);
  }

  @Override
  public final void RequestError(Object sender, int errorCode, String message)
  {
    // On error the cache is read under a navigation url computed again for the scene's source
    // type, not under the stored url. The reordered copy is still delivered, with the error flag
    // and code.
    String cached = CacheManager.readCache(AppConfig.getTvNavUrl(this.request.scene.getSourceType()), CacheType.WebVideoData, false);
    String navs = WebVideoListScene2.reorderNavs(this.request.scene, cached);
    this.request.scene.playWebVideo(this.url, this.request.loadId, this.request.typeId, this.request.pageNo, this.request.pageSize, navs == null ? "" : navs, false, true, errorCode);
  }
}
