/*
 * Image ad placements, each with a fixed integer value returned by getValue.
 */
package com.belnovio.android.ads;

public enum ImageType {
	None(0), 
	Startup(100),
	PPrem(200),
	PPause(201),
	PPos(202),
	PExercise(203),
	MPStartup(10000),
	MPTVStartup(20000);
	
	private int value;
	private ImageType(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}
}
