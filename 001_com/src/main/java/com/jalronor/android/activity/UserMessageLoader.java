/*
 * Reads all user messages from the database on the calling thread, then posts UserMessageApplier
 * so that only the view update runs on the UI thread.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.UserMessage;

import java.util.ArrayList;

final class UserMessageLoader implements Runnable {
  final UserActivity activity;

  UserMessageLoader(UserActivity a) {
    this.activity = a;
  }

  @Override
  public final void run() {
    ArrayList list = UserMessage.ObtainAllUserMessageFromDb();
    Utility.runInUIThread(new UserMessageApplier(this, list));
  }
}
