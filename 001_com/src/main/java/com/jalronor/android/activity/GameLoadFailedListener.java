/*
 * Receives the CocosPlay SDK's game-load-failure callback for the GameHallActivity; onFailed
 * ignores its argument and does nothing.
 */
package com.jalronor.android.activity;

import com.chukong.cocosplay.tiny.callback.CocosPlayLoadingGameFailedListener;

final class GameLoadFailedListener implements CocosPlayLoadingGameFailedListener {
    final GameHallActivity activity;

    GameLoadFailedListener(GameHallActivity gameHallActivity) {
        this.activity = gameHallActivity;
    }

    @Override
    public final void onFailed(String str) {
    }
}
