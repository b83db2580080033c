/*
 * Completion callback that picks the next step from the current login state. When logged in it
 * starts the user state sync on the activity; otherwise it posts a panel update.
 */
package com.jalronor.android.activity;

import com.jalronor.android.CompletionListener;
import com.jalronor.android.UserAccount;

final class StateChangeListener implements CompletionListener {
    final UserActivity activity;

    StateChangeListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        if (UserAccount.isLoggedIn()) {
            UserActivity.startUserStateSync(activity);
        } else {
            UserActivity.postPanelUpdate(activity);
        }
    }
}
