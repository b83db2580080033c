package com.belnovio.android.ads;

/**
 * Kind of an ad action. The ad JSON gives it as "atype", compared with the ordinal, so the order
 * of the constants is the code the ad server sends.
 */
public enum AdActionType {
	Url,
	TaobaoImage,
	TaobaoData,
	Moli
}
