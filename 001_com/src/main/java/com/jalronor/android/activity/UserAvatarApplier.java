package com.jalronor.android.activity;

import android.graphics.Bitmap;

import com.belnovio.android.util.BitmapUtils;

/**
 * Runs on the activity's handler after UserAvatarLoader has downloaded the image. It decodes
 * imagePath, and only when that succeeds and the view exists does it show the bitmap and hide
 * loading.
 */
final class UserAvatarApplier implements Runnable {
  final UserAvatarLoader task;

  UserAvatarApplier(UserAvatarLoader t) {
    this.task = t;
  }

  @Override
  public final void run() {
    Bitmap bitmap = BitmapUtils.loadBitmap(this.task.imagePath);
    if (this.task.imageView != null && bitmap != null) {
      this.task.imageView.setImageBitmap(bitmap);
      this.task.activity.showLoading(false);
    }
  }
}
