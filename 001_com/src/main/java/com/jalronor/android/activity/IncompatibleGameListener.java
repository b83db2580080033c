/*
 * Supplies the CocosPlay SDK with the text for the dialog shown for an incompatible game. It
 * answers the SDK's exit and next-step callbacks with toasts on the GameHallActivity.
 */
package com.jalronor.android.activity;

import android.text.TextUtils;

import com.chukong.cocosplay.tiny.CocosPlayTiny;
import com.chukong.cocosplay.tiny.callback.CocosPlayIncompatibleListener;
import com.jalronor.android.R;

final class IncompatibleGameListener implements CocosPlayIncompatibleListener {
    final GameHallActivity activity;

    IncompatibleGameListener(GameHallActivity gameHallActivity) {
        this.activity = gameHallActivity;
    }

    @Override
    public final String getDialogBtnText(String str) {
        return this.activity.getResources().getString(R.string.ok);
    }

    @Override
    public final String getDialogContent(String str) {
        return this.activity.getResources().getString(R.string.game_incompatible);
    }

    @Override
    public final void onGameExit(String str) {
        this.activity.showToast(this.activity.getResources().getString(R.string.game_exit), 80);
    }

    /**
     * The toast is exit_game alone when the SDK has no button label, else exit_game_and followed
     * directly by that label. Unlike DemoEndedListener, no second argument is appended.
     */
    @Override
    public final void onNextStep(String str) {
        String string;
        if (TextUtils.isEmpty(CocosPlayTiny.getIncompatibleDialogBtnText())) {
            string = this.activity.getResources().getString(R.string.exit_game);
        } else {
            string = this.activity.getResources().getString(R.string.exit_game_and) + CocosPlayTiny.getIncompatibleDialogBtnText();
        }
        this.activity.showToast(string, 80);
    }
}
