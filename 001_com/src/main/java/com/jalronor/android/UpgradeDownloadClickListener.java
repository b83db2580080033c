/*
 * Download button of the upgrade notice. It forwards the stored URL and target version code to
 * UpgradeManager.downloadUpgrade.
 */
package com.jalronor.android;

import android.view.View;

final class UpgradeDownloadClickListener implements android.view.View.OnClickListener {
    final String downloadUrl;
    final int version;

    UpgradeDownloadClickListener(String downloadUrl, int version) {
        this.downloadUrl = downloadUrl;
        this.version = version;
    }

    @Override
    public final void onClick(View v) {
        UpgradeManager.downloadUpgrade(this.downloadUrl, this.version);
    }
}
