/*
 * Moves a message from the caller's thread to the UI thread. run only posts an UpdateMessageTask,
 * which reads the message back through this task.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;

final class PostMessageTask implements Runnable {
    final UserActivity activity;
    /**
     * Typed Object here; UpdateMessageTask casts it to UserMessage.
     */
    final Object message;

    PostMessageTask(UserActivity activity, Object message) {
        this.activity = activity;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Utility.runInUIThread(new UpdateMessageTask(this));
    }
}
