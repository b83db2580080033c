/*
 * Builds and starts one page request for the list scene, picking one of three loaders by url. The
 * topics list is used when the url's key is an extra nav in navKeys, the star list for urls ending
 * in "qiu_xing", and the regular video list otherwise. The matching callback later reads this
 * task's fields to call playWebVideo.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.Utility;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;

final class LoadVideoPageTask
  implements Runnable
{
  final WebVideoListScene2 scene;
  final String url;
  final int typeId;
  final long loadId;
  final int pageNo;
  final int pageSize;
  final int sortOrder;
  final int extraParam;

  LoadVideoPageTask(WebVideoListScene2 scene, String url, int typeId, long loadId, int pageNo, int pageSize, int sortOrder, int extraParam)
  {
    this.scene = scene;
    this.url = url;
    this.typeId = typeId;
    this.loadId = loadId;
    this.pageNo = pageNo;
    this.pageSize = pageSize;
    this.sortOrder = sortOrder;
    this.extraParam = extraParam;
  }

  @Override
  public final void run()
  {
    if (!this.scene.isDestroyed())
    {
      // The key is the text after the last "=": for "...?cat=news" it is "news". A url without "="
      // is used whole, because lastIndexOf returns -1.
      if ((this.url != null) && (this.scene.navKeys.contains(this.url.substring(this.url.lastIndexOf("=") + 1))))
      {
        String topicUrl = AppConfig.getTopicUrl(this.typeId, AppConfig.getTopicPageSize(), "&" + Utility.encodeURIComponent(this.url));
        WebDataApi.loadTopicsList(topicUrl, this.typeId, new LoadPageCallback(this, topicUrl), Integer.valueOf(0), true);
      }
      else
      {
        // typeId 1 always requests without a time label, because any label left by an earlier
        // response is cleared here.
        if (this.typeId == 1)
          this.scene.timeLabel = "";
        String listUrl = AppConfig.getVideoListUrl(this.typeId, AppConfig.getPageSize(), "&" + Utility.encodeURIComponent(this.url), this.extraParam, this.scene.getSourceType());
        String requestUrl;
        if (!Utility.stringIsEmpty(this.scene.timeLabel))
          requestUrl = String.format("%s%s%s", new Object[] { listUrl, "&time-label=", Utility.encodeURIComponent(this.scene.timeLabel) });
        else
          requestUrl = listUrl;
        // the callbacks read the cache under the url without the time label
        if ((this.url != null) && (this.url.endsWith("qiu_xing")))
          WebDataApi.loadStarList(requestUrl, this.typeId, new LoadStarListCallback(this, listUrl), Integer.valueOf(0));
        else
          WebDataApi.loadWebVideo(requestUrl, new LoadVideoListCallback(this, listUrl), Integer.valueOf(0), true);
      }
    }
  }
}
