/*
 * Closes the upgrade download dialog on click and nulls the shared reference; the null check makes
 * repeated clicks do nothing.
 */
package com.jalronor.android;

import android.view.View;

/** Dismisses the download progress dialog */
final class DismissProgressListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        if (UpgradeManager.downloadDialog != null) {
            UpgradeManager.downloadDialog.dismiss();
            UpgradeManager.downloadDialog = null;
        }
    }
}
