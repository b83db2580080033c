/*
 * On click, closes the upgrade notice and stores the skipped version code as a decimal string
 * under config_ignoreversion, e.g. 42 is saved as "42".
 */
package com.jalronor.android;

import android.view.View;

import com.jalronor.android.config.AppConfig;

/** Ignore version listener for upgrade dialog */
final class IgnoreVersionListener implements View.OnClickListener {
    final int ignoredVersion;

    IgnoreVersionListener(int ignoredVersion) {
        this.ignoredVersion = ignoredVersion;
    }

    @Override
    public final void onClick(View v) {
        UpgradeManager.dismissNoticeDialog();
        AppConfig.setConfig("config_ignoreversion", String.valueOf(ignoredVersion));
    }
}
