/*
 * UI-thread step of PostMessageTask. It casts the carried message to UserMessage and adds it to
 * the message list.
 */
package com.jalronor.android.activity;

import android.view.View;

import com.jalronor.android.model.UserMessage;

final class UpdateMessageTask implements Runnable {
    final PostMessageTask task;

    UpdateMessageTask(PostMessageTask task) {
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        task.activity.messageList.addMessage((UserMessage) task.message);
        // only reveal the list when the message tab is the active one
        if (task.activity.menuTabLayout.hasFocus() || task.activity.messageList.hasFocus()) {
            // The empty text is hidden because the list now holds at least one message.
            task.activity.messageList.setVisibility(View.VISIBLE);
            task.activity.emptyText.setVisibility(View.GONE);
        }
    }
}
