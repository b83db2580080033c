package com.belnovio.android.player;

/**
 * Device family, picked by SystemPlayer from Build.MODEL. It decides which vendor player
 * parameters are read and whether buffering events are reported from the start.
 */
enum DeviceAppType {
	appMoliSeries,
	appXiaoMiBoxSeries,
	appMiBOX_mini,
	appXiaoMiTV,
	appXiaoMiTV2
}
