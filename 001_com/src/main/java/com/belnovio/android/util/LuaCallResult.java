package com.belnovio.android.util;

/**
 * Outcome of a LuaEngine call: the text of the first return value, or the error message.
 */
public final class LuaCallResult {
	private final boolean success;
	public final String value;

	public LuaCallResult(boolean success, String value) {
		this.success = success;
		this.value = value;
	}

	public boolean isSuccess() {
		return success;
	}
}
