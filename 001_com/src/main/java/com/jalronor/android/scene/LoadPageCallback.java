/*
 * Completion handler for the topics list request that LoadVideoPageTask starts for a url whose key
 * is in navKeys. Both outcomes read the page JSON cached under the topic url and pass it, or ""
 * when absent, to playWebVideo with the task's load, page and sort values.
 */
package com.jalronor.android.scene;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;

final class LoadPageCallback
  implements AsyncRequest
{
  final LoadVideoPageTask owner;
  final String url;

  LoadPageCallback(LoadVideoPageTask owner, String url)
  {
    this.owner = owner;
    this.url = url;
  }

  @Override
  public final void RequestComplete(Object sender, Object result)
  {
    String cached = CacheManager.readCache(this.url, CacheType.WebVideoData, false);
    this.owner.scene.playWebVideo(this.url, this.owner.loadId, this.owner.pageNo, this.owner.pageSize, this.owner.sortOrder, cached == null ? "" : cached, false, false, 0);
  }

  @Override
  public final void RequestError(Object sender, int errorCode, String message)
  {
    String cached = CacheManager.readCache(this.url, CacheType.WebVideoData, false);
    // Differs from the success path only in the error flag and the error code.
    this.owner.scene.playWebVideo(this.url, this.owner.loadId, this.owner.pageNo, this.owner.pageSize, this.owner.sortOrder, cached == null ? "" : cached, false, true, errorCode);
  }
}
