package com.belnovio.android.player;

/**
 * A subtitle the native player feeds in (see Anchor3JNILib.FeedSubtitleV2): type 0 is text
 * (SubtitleText), type 1 is images (ImgSubtitle).
 */
public abstract class SubtitleData {
	public int type;
	public long start;
	public long duration;
}
