/*
 * Playback and app lifecycle events, each with a fixed code. Codes do not follow declaration
 * order: AppStart's 15 comes after Quit_Parse_Failed's 21.
 */
package com.belnovio.android.stats;

public enum PlayEvent {
	Open(0),
	WillPlay(10),
	BeginParse(11),
	EndParse(12),
	BeginPlay(13),
	EndPlay(14),
	Quit_WillPlay_WebVideo_Network(17),
	Quit_WillPlay_WebVideo_Server(18),
	Quit_WillPlay_Live_NoSource(19),
	Quit_WillPlay_Live_NoChannel(20),
	Quit_Parse_Failed(21),
	AppStart(15),
	AppEnd(16),
	Close(999);
	
	private int code;
	private PlayEvent(int code) {
		this.code = code;
	}

	public final int getCode() {
		return this.code;
	}
}
