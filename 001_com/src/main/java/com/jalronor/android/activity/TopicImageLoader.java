/*
 * Background task that copies an image from imageUrl to imagePath through ImageLoader. While the
 * activity is alive, it then hands itself to IconApplyTask on the UI thread. An out-of-memory
 * error triggers a GC request and other exceptions are printed; in both cases the view is left
 * unchanged.
 */
package com.jalronor.android.activity;

import android.widget.ImageView;

import com.belnovio.android.util.ImageLoader;
import com.belnovio.android.util.Utility;

final class TopicImageLoader implements Runnable {
  final TopicContentListActivity activity;
  final String imageUrl;
  final String imagePath;
  final ImageView imageView;

  TopicImageLoader(TopicContentListActivity a, String url, String path, ImageView iv) {
    this.activity = a;
    this.imageUrl = url;
    this.imagePath = path;
    this.imageView = iv;
  }

  @Override
  public final void run() {
    try {
      ImageLoader.copyFile(this.imageUrl, this.imagePath);
      if (!this.activity.isActivityDestroyed()) {
        Utility.runInUIThread(new IconApplyTask(this));
      }
    } catch (OutOfMemoryError e) {
      System.gc();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
