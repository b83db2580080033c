/*
 * Builds the star detail URL for one id and loads it with the activity and tag 1001.
 * StarInfoListFetcher uses tag 1002 for its page requests.
 */
package com.jalronor.android.activity;

import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;

final class StarInfoDetailFetcher implements Runnable {
  final StarInfoActivity activity;
  final int id;

  StarInfoDetailFetcher(StarInfoActivity paramStarInfoActivity, int paramInt) {
    this.activity = paramStarInfoActivity;
    this.id = paramInt;
  }

  @Override
  public void run() {
    String url = AppConfig.getStarInfoUrl(this.id);
    WebDataApi.loadStarInfo(url, this.activity, Integer.valueOf(1001));
  }
}
