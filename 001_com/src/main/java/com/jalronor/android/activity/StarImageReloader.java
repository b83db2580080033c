package com.jalronor.android.activity;

/**
 * Shows the header image again from the star info's URL. starInfo must already be set.
 */
final class StarImageReloader implements Runnable {
  final StarInfoActivity activity;

  StarImageReloader(StarInfoActivity paramStarInfoActivity) {
    this.activity = paramStarInfoActivity;
  }

  @Override
  public void run() {
    StarInfoActivity.showStarInfo(this.activity, this.activity.starInfo.getImageUrl());
  }
}
