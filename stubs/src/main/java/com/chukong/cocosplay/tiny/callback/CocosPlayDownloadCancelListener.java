// Stand-in for the cocos play SDK's CocosPlayDownloadCancelListener
// (com.chukong.cocosplay.tiny.callback): a plain stand-in, not the real SDK. CocosPlayTiny calls it
// when a game's download is called off.
package com.chukong.cocosplay.tiny.callback;

public interface CocosPlayDownloadCancelListener {
    void onCancel(String gameKey);
}
