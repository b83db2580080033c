/*
 * Runs on the UI thread after TopicImageLoader has copied an image. It decodes the file that
 * WebVideo.getIconPath gives for the loader's URL and shows it in the loader's image view.
 */
package com.jalronor.android.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.belnovio.android.util.BitmapUtils;
import com.jalronor.android.model.WebVideo;

final class IconApplyTask implements Runnable {
  final TopicImageLoader task;

  IconApplyTask(TopicImageLoader t) {
    this.task = t;
  }

  @Override
  public final void run() {
    Bitmap bitmap = BitmapUtils.loadBitmap(WebVideo.getIconPath(this.task.imageUrl));
    if (this.task.imageView != null && bitmap != null) {
      this.task.imageView.setImageBitmap(bitmap);
      ((BitmapDrawable) this.task.imageView.getDrawable()).setAntiAlias(true);
      // The Integer tag 1 is set only after a bitmap was applied; when decoding gives null, the
      // view and its tag stay as they were.
      this.task.imageView.setTag(Integer.valueOf(1));
    }
  }
}
