// Stand-in for the cocos play SDK's CocosPlayDownloadInMobileNetworkListener
// (com.chukong.cocosplay.tiny.callback): a plain stand-in, not the real SDK. CocosPlayTiny calls it
// with the user's answer when asked whether to download over a mobile network.
package com.chukong.cocosplay.tiny.callback;

public interface CocosPlayDownloadInMobileNetworkListener {
    void onAccept();

    void onReject();
}
