package com.jalronor.android.activity;

import android.content.Intent;

import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;

/**
 * Background fetch of topic data for TopicContentListActivity. An intent with a topic extra loads
 * the topic navigation under code 1001; otherwise the topicId extra loads the topic's video items
 * under code 1002. Either way, a ViewTopic event records the id.
 */
final class TopicDataLoader implements Runnable {
  final TopicActivityInitializer owner;
  final Intent intent;

  TopicDataLoader(TopicActivityInitializer o, Intent i) {
    this.owner = o;
    this.intent = i;
  }

  @Override
  public final void run() {
    int topic;
    if (this.intent.hasExtra("topic")) {
      topic = this.intent.getIntExtra("topic", 0);
      WebDataApi.loadTopicNav(AppConfig.getTvTopicNavUrl(topic, 0), this.owner.activity, 1001);
    } else {
      // A missing topicId reads as 0, and that 0 is still requested and recorded.
      topic = this.intent.getIntExtra("topicId", 0);
      WebDataApi.loadTopicsItemList(AppConfig.getTopicVideoUrl(topic), this.owner.activity, 1002, true);
    }
    MoliStatHelper.recordEvent("ViewTopic", new String[]{"topic"}, new String[]{String.valueOf(topic)});
  }
}
