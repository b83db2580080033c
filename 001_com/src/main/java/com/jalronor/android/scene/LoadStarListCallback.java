/*
 * Completion handler for the star list request, made when the list url ends with "qiu_xing". It
 * stores the response's time label on the scene, deletes the cache entry when the response is out
 * of date, and delivers the cached JSON to playWebVideo.
 */
package com.jalronor.android.scene;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;
import com.jalronor.android.model.StarList;

final class LoadStarListCallback
  implements AsyncRequest
{
  final LoadVideoPageTask owner;
  final String url;

  LoadStarListCallback(LoadVideoPageTask owner, String url)
  {
    this.owner = owner;
    this.url = url;
  }

  @Override
  public final void RequestComplete(Object sender, Object result)
  {
    boolean outofDate = false;
    // Only a StarList with at least one star updates timeLabel and outofDate. An empty or
    // different result leaves the earlier timeLabel in place and treats the data as current.
    if ((result != null) && ((result instanceof StarList)) && (((StarList)result).stars != null) && (((StarList)result).stars.size() > 0))
    {
      this.owner.scene.timeLabel = ((StarList)result).timeLabel;
      outofDate = ((StarList)result).outofDate;
    }
    // The cache is read before the delete, so an out-of-date copy is still delivered once, marked
    // by outofDate.
    String cached = CacheManager.readCache(this.url, CacheType.WebVideoData, false);
    if (outofDate)
      CacheManager.deleteCache(this.url, CacheType.WebVideoData);
    this.owner.scene.playWebVideo(this.url, this.owner.loadId, this.owner.pageNo, this.owner.pageSize, this.owner.sortOrder, cached == null ? "" : cached, outofDate, false, 0);
  }

  @Override
  public final void RequestError(Object sender, int errorCode, String message)
  {
    String cached = CacheManager.readCache(this.url, CacheType.WebVideoData, false);
    this.owner.scene.playWebVideo(this.url, this.owner.loadId, this.owner.pageNo, this.owner.pageSize, this.owner.sortOrder, cached == null ? "" : cached, false, true, errorCode);
  }
}
