// Stand-in for the cocos play SDK's game modes (com.chukong.cocosplay.tiny): a plain stand-in, not
// the real SDK. A game is a demo (TRY) or the full game (FULL).
package com.chukong.cocosplay.tiny;

public enum CocosPlayGameModeEnum {
    TRY_FOR_2X, FULL_FOR_2X
}
