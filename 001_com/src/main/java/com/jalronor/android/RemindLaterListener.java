/*
 * On click, closes the upgrade notice and stores the string "true" under config_upgrade_next.
 */
package com.jalronor.android;

import android.view.View;

import com.jalronor.android.config.AppConfig;

/** Remind later listener for upgrade dialog */
final class RemindLaterListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        UpgradeManager.dismissNoticeDialog();
        AppConfig.setConfig("config_upgrade_next", String.valueOf(true));
    }
}
