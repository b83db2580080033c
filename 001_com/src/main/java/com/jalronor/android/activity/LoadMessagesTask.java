/*
 * Reads all user messages from the database on whichever thread runs this task, then posts an
 * ApplyMessagesTask so the list is set on the UI thread.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.UserMessage;

import java.util.ArrayList;

final class LoadMessagesTask implements Runnable {
    final UserActivity activity;

    LoadMessagesTask(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ArrayList messages = UserMessage.ObtainAllUserMessageFromDb();
        Utility.runInUIThread(new ApplyMessagesTask(this, messages));
    }
}
