package com.belnovio.android.player;

/**
 * One item of a trailer play list. Anchor3JNILib.TrsGetItemByIndex fills the fields from the
 * native side.
 */
public final class VodList {
	public String url;
	/**
	 * In seconds, as the native player reports times.
	 */
	public double duration;
}
