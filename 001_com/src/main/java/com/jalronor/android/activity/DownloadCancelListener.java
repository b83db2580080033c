/*
 * Receives download-cancel callbacks from the CocosPlay SDK for the GameHallActivity; onCancel
 * ignores its argument and does nothing.
 */
package com.jalronor.android.activity;

import com.chukong.cocosplay.tiny.callback.CocosPlayDownloadCancelListener;

final class DownloadCancelListener implements CocosPlayDownloadCancelListener {
    final GameHallActivity activity;

    DownloadCancelListener(GameHallActivity gameHallActivity) {
        this.activity = gameHallActivity;
    }

    @Override
    public final void onCancel(String str) {
    }
}
