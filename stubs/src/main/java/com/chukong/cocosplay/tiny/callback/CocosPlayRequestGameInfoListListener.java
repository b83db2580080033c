// Stand-in for the cocos play SDK's CocosPlayRequestGameInfoListListener
// (com.chukong.cocosplay.tiny.callback): a plain stand-in, not the real SDK. CocosPlayTiny calls it
// with the answer to requestGameInfoList.
package com.chukong.cocosplay.tiny.callback;

import java.util.List;

public interface CocosPlayRequestGameInfoListListener {
    /** The games asked for, CocosPlayGameInfo each. */
    void onSuccessOfRequestGameInfoList(List gameList);

    void onFailureOfRequestGameInfoList();
}
