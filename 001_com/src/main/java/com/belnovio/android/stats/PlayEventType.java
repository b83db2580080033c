/*
 * Playback kinds with codes: 0 for Default, then 100 to 106 for the play variants in order.
 */
package com.belnovio.android.stats;

public enum PlayEventType {
	Default(0),
	Play_WebVideo(100),
	Play_VodPlayList(101),
	Play_Live(102),
	Play_Other(103),
	Play_Switch_Parse(104),
	Play_Switch_NoParse(105),
	Play_Switch_Live(106);

	private int code;
	private PlayEventType(int code) {
		this.code = code;
	}

	public final int getCode() {
		return this.code;
	}
}
