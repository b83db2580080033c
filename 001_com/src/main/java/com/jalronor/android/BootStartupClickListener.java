/*
 * Click handler that, while the task's activity is not destroyed, stores "1" under key_bootstartup
 * in the shared_jalronor preferences and shows the bootstartup_enabled message to confirm the
 * setting.
 */
package com.jalronor.android;

import android.view.View;

import com.belnovio.android.util.SharedPrefs;

final class BootStartupClickListener implements View.OnClickListener {
    final SessionExpiredTask task;

    BootStartupClickListener(SessionExpiredTask sessionExpiredTask) {
        this.task = sessionExpiredTask;
    }

    public final void onClick(View v) {
        if (!this.task.activity.isDestoryed()) {
            SharedPrefs.putString(this.task.activity, "shared_jalronor", "key_bootstartup", String.valueOf(1));
            this.task.activity.showMessage(this.task.activity.getString(R.string.bootstartup_enabled), 80);
        }
    }
}
