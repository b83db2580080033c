/*
 * Completion handler for the TV filter request. On both outcomes it ignores the result object,
 * reads the filter JSON cached under the request url, and passes it, or "" when absent, to
 * playWebVideo with the task's load, type and page values.
 */
package com.jalronor.android.scene;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;

final class FetchVideoDetailCallback
  implements AsyncRequest
{
  final FetchVideoDetailTask owner;
  final String url;

  FetchVideoDetailCallback(FetchVideoDetailTask owner, String url)
  {
    this.owner = owner;
    this.url = url;
  }

  @Override
  public final void RequestComplete(Object sender, Object result)
  {
    String cached = CacheManager.readCache(this.url, CacheType.WebVideoData, false);
    this.owner.scene.playWebVideo(this.url, this.owner.loadId, this.owner.typeId, this.owner.pageNo, this.owner.pageSize, cached == null ? "" : cached, false, false, 0);
  }

  @Override
  public final void RequestError(Object sender, int errorCode, String message)
  {
    // On error the cached copy, possibly empty, is still delivered, but with the error flag set
    // and the error code.
    String cached = CacheManager.readCache(this.url, CacheType.WebVideoData, false);
    this.owner.scene.playWebVideo(this.url, this.owner.loadId, this.owner.typeId, this.owner.pageNo, this.owner.pageSize, cached == null ? "" : cached, false, true, errorCode);
  }
}
