package com.jalronor.android.activity;

import android.widget.ImageView;

import com.jalronor.android.UserAccount;

/**
 * Background task that downloads an image through UserAccount to imagePath. When the activity is
 * alive and has a handler, it posts UserAvatarApplier to show the image. An out-of-memory error
 * requests a GC and other exceptions are printed, so no applier runs after a failure.
 */
final class UserAvatarLoader implements Runnable {
  final UserActivity activity;
  final String imageUrl;
  final String imagePath;
  final ImageView imageView;

  UserAvatarLoader(UserActivity a, String url, String path, ImageView iv) {
    this.activity = a;
    this.imageUrl = url;
    this.imagePath = path;
    this.imageView = iv;
  }

  @Override
  public final void run() {
    try {
      UserAccount.downloadFile(this.imageUrl, this.imagePath);
      if (!this.activity.isActivityDestroyed() && this.activity.handler != null) {
        this.activity.handler.post(new UserAvatarApplier(this));
      }
    } catch (OutOfMemoryError e) {
      System.gc();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
