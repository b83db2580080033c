/*
 * Dismisses and clears the shared download dialog if one is showing; unlike ConfirmCancelListener,
 * it interrupts no thread.
 */
package com.jalronor.android;

import android.view.View;

final class StopPlayerClickListener implements View.OnClickListener {
    StopPlayerClickListener() {
    }

    @Override
    public final void onClick(View v) {
        if (AppStartupHelper.downloadDialog != null) {
            AppStartupHelper.downloadDialog.dismiss();
            AppStartupHelper.downloadDialog = null;
        }
    }
}
