/*
 * Runs on the UI thread after LoadMessagesTask has read the messages in the background, and hands
 * that list to the activity's message list view.
 */
package com.jalronor.android.activity;

import java.util.ArrayList;

final class ApplyMessagesTask implements Runnable {
    final LoadMessagesTask task;
    final ArrayList messages;

    ApplyMessagesTask(LoadMessagesTask task, ArrayList messages) {
        this.task = task;
        this.messages = messages;
    }

    @Override
    public final void run() {
        task.activity.messageList.setMessages(messages);
    }
}
