package com.jalronor.android.activity;

/**
 * Shows the header image again from the star info's URL. Does nothing if starInfo has been cleared.
 */
final class StarImageReloader implements Runnable {
  final StarInfoActivity activity;

  StarImageReloader(StarInfoActivity paramStarInfoActivity) {
    this.activity = paramStarInfoActivity;
  }

  @Override
  public void run() {
    if (this.activity.starInfo == null) {
      return;
    }
    StarInfoActivity.showStarInfo(this.activity, this.activity.starInfo.getImageUrl());
  }
}
