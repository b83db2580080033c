package com.jalronor.android;

/**
 * Ordinals 0 to 5 are the digits of the loglevel config and the buffer keys.
 */
public enum LogLevel {
	verbose_level,	// V
	debug_level,	// D
	info_level,		// I
	warning_level,	// W
	error_level,	// E
	assert_level;	// A
}
