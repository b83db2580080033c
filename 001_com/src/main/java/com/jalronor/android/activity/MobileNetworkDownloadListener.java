/*
 * Answers the CocosPlay SDK's choice about downloading over a mobile network with a toast on the
 * GameHallActivity: download_normaly when the user accepts, download_stop when the user rejects.
 */
package com.jalronor.android.activity;

import com.chukong.cocosplay.tiny.callback.CocosPlayDownloadInMobileNetworkListener;
import com.jalronor.android.R;

final class MobileNetworkDownloadListener implements CocosPlayDownloadInMobileNetworkListener {
    final GameHallActivity activity;

    MobileNetworkDownloadListener(GameHallActivity gameHallActivity) {
        this.activity = gameHallActivity;
    }

    @Override
    public final void onAccept() {
        this.activity.showToast(this.activity.getResources().getString(R.string.download_normaly), 80);
    }

    @Override
    public final void onReject() {
        this.activity.showToast(this.activity.getResources().getString(R.string.download_stop), 80);
    }
}
