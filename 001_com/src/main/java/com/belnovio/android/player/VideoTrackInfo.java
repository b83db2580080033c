package com.belnovio.android.player;

/**
 * One video track of a multi-bitrate source, as listed by the native player's
 * GetVideoSourcesBitrate ("videoinfos" entries).
 */
final class VideoTrackInfo {
	int index;
	/**
	 * In bits per second.
	 */
	int bitrate;
	int width;
	int height;
}
