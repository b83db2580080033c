package com.jalronor.android;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.model.UserMessage;

/**
 * Stores a pushed user message, then tells an open UserActivity to show it and the index to
 * refresh the unread count.
 */
final class UserMessageSaveTask implements Runnable {
    final UserMessage message;

    UserMessageSaveTask(UserMessage message) {
        this.message = message;
    }

    @Override
    public final void run() {
        UserMessage.insertUserMessageToDb(this.message);
        ObserverManager.getInstance().notify("NOTIFY_NEW_USERMESSAGE_ARRIVE", null, this.message);
        ObserverManager.getInstance().notify("notify_userinfo_changed", null, null);
    }
}
