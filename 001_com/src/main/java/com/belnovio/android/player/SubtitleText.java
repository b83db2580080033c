package com.belnovio.android.player;

import java.io.UnsupportedEncodingException;

/**
 * A text subtitle. The native player hands the text over as UTF-8 bytes.
 */
public final class SubtitleText extends SubtitleData {
	public String text;

	/**
	 * The two times are stored as given, the same way ImgSubtitle stores them.
	 */
	public SubtitleText(byte[] bytes, long start, long duration) {
		type = 0;
		this.start = start;
		this.duration = duration;
		try {
			text = bytes == null ? "" : new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			text = new String(bytes);
		}
	}
}
