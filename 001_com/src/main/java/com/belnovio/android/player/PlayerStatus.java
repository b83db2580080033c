package com.belnovio.android.player;

/**
 * States the player reports to its controller.
 */
public enum PlayerStatus {
	None,
	Parsing,
	ParserComplete,
	SourceCompleted,
	PlayItemReady,
	PlayItemInvalid,
	PlayerCreated,
	Opening,
	Ready,
	Playing,
	Paused,
	Reconnect,
	SwitchingSW,
	SwitchingDecode,
	SwitchingSource,
	HWNotSupport,
	OpenHWFailed,
	OpenFailed,
	PlayError,
	Closed
}
