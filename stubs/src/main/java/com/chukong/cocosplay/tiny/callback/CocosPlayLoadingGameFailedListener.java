// Stand-in for the cocos play SDK's CocosPlayLoadingGameFailedListener
// (com.chukong.cocosplay.tiny.callback): a plain stand-in, not the real SDK. CocosPlayTiny calls it
// when a game can't be loaded.
package com.chukong.cocosplay.tiny.callback;

public interface CocosPlayLoadingGameFailedListener {
    void onFailed(String gameKey);
}
