/*
 * Reloads both arrow images of TopicContentListActivity from a Topic: topicBg goes to the left
 * view and topicPosterImg to the right. This is the same pairing TopicActivityInitializer uses
 * with the intent extras.
 */
package com.jalronor.android.activity;

import com.jalronor.android.model.Topic;

final class TopicImageUpdater implements Runnable {
  final TopicContentListActivity activity;
  final Topic topic;

  TopicImageUpdater(TopicContentListActivity a, Topic t) {
    this.activity = a;
    this.topic = t;
  }

  @Override
  public final void run() {
    TopicContentListActivity.loadTopicIcon(this.activity, this.topic.topicBg, this.activity.leftArrowView);
    TopicContentListActivity.loadTopicIcon(this.activity, this.topic.topicPosterImg, this.activity.rightArrowView);
  }
}
