package com.jalronor.android.activity;

import com.chukong.cocosplay.tiny.CocosPlayTiny;

final class GameHallPrepareRunnable implements Runnable {
    final GameHallActivity activity;

    GameHallPrepareRunnable(GameHallActivity gameHallActivity) {
        this.activity = gameHallActivity;
    }

    @Override
    public final void run() {
        // The isLoadingShowing check stops the SDK from being prepared again while loading is showing.
        if (!this.activity.isLoadingShowing()) {
            this.activity.showLoadingSafely();
            CocosPlayTiny.prepareCocosPlaySDK(this.activity);
        }
    }
}
