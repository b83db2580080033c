/*
 * Application kinds; only declaration order, and so ordinal, distinguishes them.
 */
package com.belnovio.android.common;

public enum AppType {
	Unknown, 
	BelnoVio, 
	MoliVideo, 
	JalroNor, 
	MoliPie, 
	BelnoVioTV, 
	MoliNetTest, 
	MoliTVHD, 
	JalroNorBaby, 
	JalroNorBabyHD, 
	MoliExercise;
}
