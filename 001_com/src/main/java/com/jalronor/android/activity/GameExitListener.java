/*
 * Answers the CocosPlay SDK's game-exit callback by showing the game_exit_complete string as a
 * toast on the GameHallActivity. The argument passed to onGameExit is not used.
 */
package com.jalronor.android.activity;

import com.chukong.cocosplay.tiny.callback.CocosPlayGameExitListener;
import com.jalronor.android.R;

final class GameExitListener implements CocosPlayGameExitListener {
    final GameHallActivity activity;

    GameExitListener(GameHallActivity gameHallActivity) {
        this.activity = gameHallActivity;
    }

    @Override
    public final void onGameExit(String str) {
        this.activity.showToast(this.activity.getResources().getString(R.string.game_exit_complete), 80);
    }
}
