/*
 * Starts the source lookup for the manager's current play item: it builds a source-info URL from
 * the item's IDs and episode, then hands the URL to WebDataApi.loadSourceInfo with the manager as
 * receiver.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;

final class UrlParserTask
  implements Runnable
{
  final WebVideoUrlParserManager manager;

  UrlParserTask(WebVideoUrlParserManager manager)
  {
    this.manager = manager;
  }

  public final void run() {
    try {
      String url = null;
      if (this.manager.playItem != null) {
        url = AppConfig.getSourceInfoUrl(this.manager.playItem.getWebVideoId(), this.manager.playItem.getCollectionId(), this.manager.playItem.getEpisodeId(), this.manager.playItem.getEpisode());
      }
      // With no URL (no play item, or an empty result), the listener gets request-complete, failed
      // and complete, in that order, with null data, and no request is made.
      if ((Utility.stringIsEmpty(url)) && (this.manager.listener != null)) {
        this.manager.listener.urlParserRequestComplete(null, null);
        this.manager.listener.urlParserFailed(this.manager.playItem, null);
        this.manager.listener.urlParserComplete(this.manager.playItem);
        return;
      }
      // Any exception is swallowed, so a failure here sends no callback.
      WebDataApi.loadSourceInfo(url, this.manager, Integer.valueOf(0), true);
    } catch (Exception e) {
    }
  }
}
