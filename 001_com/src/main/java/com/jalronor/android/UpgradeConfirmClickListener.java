/*
 * Handles "upgrade now" in the second confirmation dialog by starting the download with the
 * version name and code stored on the first-step listener.
 */
package com.jalronor.android;

import android.view.View;

/** Dialog button click listener for upgrade */
final class UpgradeConfirmClickListener implements View.OnClickListener {
    final UpgradeConfirmListener parent;

    UpgradeConfirmClickListener(UpgradeConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        UpgradeManager.downloadUpgrade(parent.versionName, parent.versionCode);
    }
}
