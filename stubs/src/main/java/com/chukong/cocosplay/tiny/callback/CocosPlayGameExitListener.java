// Stand-in for the cocos play SDK's CocosPlayGameExitListener
// (com.chukong.cocosplay.tiny.callback): a plain stand-in, not the real SDK. CocosPlayTiny calls it
// when a game exits.
package com.chukong.cocosplay.tiny.callback;

public interface CocosPlayGameExitListener {
    void onGameExit(String gameKey);
}
