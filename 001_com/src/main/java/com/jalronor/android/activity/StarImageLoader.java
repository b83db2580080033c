/*
 * Copies an image from a URL to a local path, then shows the copied file in an image view on the
 * UI thread.
 */
package com.jalronor.android.activity;

import android.widget.ImageView;

import com.belnovio.android.util.ImageLoader;
import com.belnovio.android.util.Utility;

final class StarImageLoader implements Runnable {
  final StarInfoActivity activity;
  final String url;
  final boolean flag;
  final String path;
  final ImageView view;

  StarImageLoader(StarInfoActivity paramStarInfoActivity, String paramString1,
      String paramString2, ImageView paramImageView) {
    this.activity = paramStarInfoActivity;
    this.url = paramString1;
    this.path = paramString2;
    this.view = paramImageView;
    // flag is always false here and is passed unchanged to showBitmap.
    this.flag = false;
  }

  @Override
  public void run() {
    try {
      ImageLoader.copyFile(this.url, this.path);
      // The UI step is skipped once the activity is destroyed. If the copy throws, control never
      // reaches this point, so nothing is shown.
      if (!this.activity.isDestroyed())
        Utility.runInUIThread(new Runnable() {
          public void run() {
            StarInfoActivity.showBitmap(StarImageLoader.this.path, StarImageLoader.this.view, StarImageLoader.this.flag);
          }
        });
    } catch (Exception localException) {
    }
  }
}
