/*
 * Completion handler for the regular video list request. A non-empty WebVideoList updates
 * timeLabel and the outofDate flag, and for typeId 1 topic items are parsed from the cached JSON
 * before playWebVideo runs.
 */
package com.jalronor.android.scene;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;
import com.jalronor.android.model.WebVideoList;

final class LoadVideoListCallback
  implements AsyncRequest
{
  final LoadVideoPageTask owner;
  final String url;

  LoadVideoListCallback(LoadVideoPageTask owner, String url)
  {
    this.owner = owner;
    this.url = url;
  }

  @Override
  public final void RequestComplete(Object sender, Object result)
  {
    boolean outofDate = false;
    if ((result != null) && ((result instanceof WebVideoList)) && (((WebVideoList)result).videos != null) && (((WebVideoList)result).videos.size() > 0))
    {
      // LoadVideoPageTask appends this label as time-label to the next list request it builds,
      // unless typeId 1 clears it first.
      this.owner.scene.timeLabel = ((WebVideoList)result).timeLabel;
      outofDate = ((WebVideoList)result).outofDate;
    }
    // Read before deleting, so stale data is still delivered once with outofDate true.
    String cached = CacheManager.readCache(this.url, CacheType.WebVideoData, false);
    if (outofDate)
      CacheManager.deleteCache(this.url, CacheType.WebVideoData);
    if (this.owner.typeId == 1)
      WebVideoListScene2.parseTopicItems(this.owner.scene, cached);
    this.owner.scene.playWebVideo(this.url, this.owner.loadId, this.owner.pageNo, this.owner.pageSize, this.owner.sortOrder, cached == null ? "" : cached, outofDate, false, 0);
  }

  @Override
  public final void RequestError(Object sender, int errorCode, String message)
  {
    String cached = CacheManager.readCache(this.url, CacheType.WebVideoData, false);
    // parseTopicItems replaces the scene's topicItems, so on error they come from whatever the
    // cache still holds.
    if (this.owner.typeId == 1)
      WebVideoListScene2.parseTopicItems(this.owner.scene, cached);
    this.owner.scene.playWebVideo(this.url, this.owner.loadId, this.owner.pageNo, this.owner.pageSize, this.owner.sortOrder, cached == null ? "" : cached, false, true, errorCode);
  }
}
