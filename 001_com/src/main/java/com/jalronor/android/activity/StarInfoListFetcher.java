/*
 * Requests one page of the star's videos with tag 1002. The URL is built from outOfDateFlag, the
 * page size and the page number.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;

final class StarInfoListFetcher implements Runnable {
  final StarInfoActivity activity;
  final int page;

  StarInfoListFetcher(StarInfoActivity paramStarInfoActivity, int paramInt) {
    this.activity = paramStarInfoActivity;
    this.page = paramInt;
  }

  @Override
  public void run() {
    String str = AppConfig.getStarVideoUrl(this.activity.outOfDateFlag,
        AppConfig.getPageSize(), this.page);
    // A non-empty time label is encoded and appended as &time-label=<label>. An empty label leaves
    // the URL as built.
    if (!Utility.stringIsEmpty(this.activity.timeLabel))
      str = String.format("%s%s%s", str,
          "&time-label=", Utility.encode(this.activity.timeLabel));
    WebDataApi.loadWebVideoPage(str, this.activity.outOfDateFlag, this.activity,
        Integer.valueOf(1002), true);
  }
}
