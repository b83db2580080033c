/*
 * UI-thread half of UserMessageLoader: it hands the list read from the database to the activity's
 * message list view.
 */
package com.jalronor.android.activity;

import java.util.ArrayList;

final class UserMessageApplier implements Runnable {
  final ArrayList messages;
  final UserMessageLoader task;

  UserMessageApplier(UserMessageLoader t, ArrayList m) {
    this.task = t;
    this.messages = m;
  }

  @Override
  public final void run() {
    this.task.activity.messageList.setMessages(this.messages);
  }
}
