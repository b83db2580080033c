// Stand-in for the cocos play SDK's game entry (com.chukong.cocosplay.tiny): a plain stand-in, not
// the real SDK. The games given to CocosPlayTiny are listed with these.
package com.chukong.cocosplay.tiny;

public class CocosPlayGameInfo {
    public String mGameKey;
    public String mGameName;
    public String mDescription;
    public String mIconLink;
    /** 0 landscape, 1 portrait. */
    public int mOrientation;
    /** Rating, 0 to 5 stars. */
    public float mStar;
    public CocosPlayGameModeEnum mGameMode;
}
