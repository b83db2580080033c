package com.belnovio.android.common;

/**
 * Release channel of the build. The ordinal is handed to native code and the ad server, so the
 * order must not change.
 */
public enum BuildType {
	Official,
	Beta,
	Dev,
	WorldCup;
}
