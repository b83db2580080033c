/*
 * Supplies the CocosPlay SDK with the text for the dialog shown when a demo game ends. It answers
 * the SDK's exit and next-step callbacks with toasts on the GameHallActivity, all taken from app
 * string resources.
 */
package com.jalronor.android.activity;

import android.text.TextUtils;

import com.chukong.cocosplay.tiny.CocosPlayTiny;
import com.chukong.cocosplay.tiny.callback.CocosPlayDemoGameEndedListener;
import com.jalronor.android.R;

final class DemoEndedListener implements CocosPlayDemoGameEndedListener {
    final GameHallActivity activity;

    DemoEndedListener(GameHallActivity gameHallActivity) {
        this.activity = gameHallActivity;
    }

    @Override
    public final String getDialogBtnText(String str) {
        return this.activity.getResources().getString(R.string.ok);
    }

    @Override
    public final String getDialogContent(String str) {
        return this.activity.getResources().getString(R.string.game_demo_end);
    }

    @Override
    public final void onGameExit(String str) {
        this.activity.showToast(this.activity.getResources().getString(R.string.game_exit), 80);
    }

    /**
     * The toast text starts with exit_game when the SDK has no dialog button label. Otherwise it
     * is exit_game_and followed directly by that label. A non-empty str2 is then added after two
     * spaces; e.g. label "X" and str2 "Y" give exit_game_and + "X" + "  Y".
     */
    @Override
    public final void onNextStep(String str, String str2) {
        String string;
        if (TextUtils.isEmpty(CocosPlayTiny.getDemoEndedDialogBtnText())) {
            string = this.activity.getResources().getString(R.string.exit_game);
        } else {
            string = this.activity.getResources().getString(R.string.exit_game_and) + CocosPlayTiny.getDemoEndedDialogBtnText();
        }
        if (!TextUtils.isEmpty(str2)) {
            string = string + "  " + str2;
        }
        this.activity.showToast(string, 80);
    }
}
