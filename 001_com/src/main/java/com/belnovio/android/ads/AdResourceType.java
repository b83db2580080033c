package com.belnovio.android.ads;

/**
 * Kind of an ad resource. The ad JSON gives it as "type", compared with the ordinal (see AdSlot).
 */
enum AdResourceType {
	Image,
	Video
}
