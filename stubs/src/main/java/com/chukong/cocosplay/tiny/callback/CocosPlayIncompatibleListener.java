// Stand-in for the cocos play SDK's CocosPlayIncompatibleListener
// (com.chukong.cocosplay.tiny.callback): a plain stand-in, not the real SDK. CocosPlayTiny calls it
// when a game can't run on the device: it asks for the dialog's text and button, then reports the
// button (next step) or the dialog's dismissal (game exit).
package com.chukong.cocosplay.tiny.callback;

public interface CocosPlayIncompatibleListener {
    String getDialogContent(String gameKey);

    String getDialogBtnText(String gameKey);

    void onNextStep(String gameKey);

    void onGameExit(String gameKey);
}
