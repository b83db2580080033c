/*
 * Implements the CocosPlay SDK's download-event callbacks for the GameHallActivity with empty
 * bodies. No download start, result, progress update or retry changes anything in the app.
 */
package com.jalronor.android.activity;

import com.chukong.cocosplay.tiny.callback.CocosPlayAnalyseDownloadListener;

final class GameDownloadListener implements CocosPlayAnalyseDownloadListener {
    final GameHallActivity activity;

    GameDownloadListener(GameHallActivity gameHallActivity) {
        this.activity = gameHallActivity;
    }

    @Override
    public final void onDownloadCancel() {
    }

    @Override
    public final void onDownloadFailed(String str) {
    }

    @Override
    public final void onDownloadStart(String str) {
    }

    @Override
    public final void onDownloadSuccess(String str) {
    }

    /**
     * Both Long values are ignored.
     */
    @Override
    public final void onProgress(Long l, Long l2) {
    }

    @Override
    public final void onRetry() {
    }
}
