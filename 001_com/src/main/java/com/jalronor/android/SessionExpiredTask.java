/*
 * Shows the bootstartup_confirm message, formatted with the app name, in a two-button dialog on
 * the given activity; OK is handled by a BootStartupClickListener built from this task, and Cancel
 * has no listener.
 */
package com.jalronor.android;

import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.Cocos2dRootActivity;
import com.jalronor.android.view.widget.DialogBuilder;

/** Runnable that shows a confirmation dialog unless the activity is destroyed */
final class SessionExpiredTask implements Runnable {
    final Cocos2dRootActivity activity;

    SessionExpiredTask(Cocos2dRootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A destroyed activity gets no dialog and the flag below is left unchanged.
        if (!activity.isDestoryed()) {
            // The flag is cleared just before the dialog is shown, and only on this path.
            BootStartupHelper.bootCheckEnabled = false;
            Utility.showDialog(new DialogBuilder(activity, R.layout.dialog_message)
                .setMessage(activity.getString(R.string.bootstartup_confirm, activity.getString(R.string.app_name)))
                .setButton(R.integer.DialogButton1, R.string.ok, new BootStartupClickListener(this))
                .setButton(R.integer.DialogButton2, R.string.cancel, null)
                .show((View.OnClickListener) null));
        }
    }
}
