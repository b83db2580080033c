package com.jalronor.android.activity;

/**
 * Moves the two arrow image views by one scroll step in the direction given by movingRight.
 * lastIndex, used for the right view, shifts by scrollOffset; pendingIndex, used for the left
 * view, shifts by half of it. Moving right decreases both values.
 */
final class TopicScrollAnimator implements Runnable {
  final TopicContentListActivity activity;

  TopicScrollAnimator(TopicContentListActivity a) {
    this.activity = a;
  }

  @Override
  public final void run() {
    // the background image moves at half the speed of the poster image
    if (this.activity.movingRight) {
      // Integer division drops the remainder. For example, with scrollOffset 151 the left view
      // moves 75 while the right moves 151.
      this.activity.pendingIndex -= this.activity.scrollOffset / 2;
      this.activity.lastIndex -= this.activity.scrollOffset;
      TopicContentListActivity.animateArrow(this.activity.rightArrowView, this.activity.lastIndex);
      TopicContentListActivity.animateArrow(this.activity.leftArrowView, this.activity.pendingIndex);
      return;
    }
    this.activity.pendingIndex += this.activity.scrollOffset / 2;
    this.activity.lastIndex += this.activity.scrollOffset;
    TopicContentListActivity.animateArrow(this.activity.rightArrowView, this.activity.lastIndex);
    TopicContentListActivity.animateArrow(this.activity.leftArrowView, this.activity.pendingIndex);
  }
}
