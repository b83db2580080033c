// Stand-in for the cocos play SDK's CocosPlayDemoGameEndedListener
// (com.chukong.cocosplay.tiny.callback): a plain stand-in, not the real SDK. CocosPlayTiny calls it
// when a demo game ends: it asks for the end dialog's text and button, then reports the button
// (next step) or the dialog's dismissal (game exit).
package com.chukong.cocosplay.tiny.callback;

public interface CocosPlayDemoGameEndedListener {
    String getDialogContent(String gameKey);

    String getDialogBtnText(String gameKey);

    /** The dialog's button was pressed; the second argument names the full game to play next. */
    void onNextStep(String gameKey, String nextGameName);

    void onGameExit(String gameKey);
}
