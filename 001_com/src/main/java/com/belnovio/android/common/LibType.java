package com.belnovio.android.common;

/**
 * Builds of the native libraries, one per CPU family; the suffix is part of the library file
 * names (lib&lt;name&gt;&lt;suffix&gt;.so).
 */
public enum LibType {
	Libv6("_v6"),
	Libv7a("_v7"),
	Libv7aneon("_v7neon"),
	Libx86("_x86");

	private final String suffix;

	LibType(String suffix) {
		this.suffix = suffix;
	}

	public String getSuffix() {
		return suffix;
	}
}
