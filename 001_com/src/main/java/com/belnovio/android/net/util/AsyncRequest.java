package com.belnovio.android.net.util;

/**
 * Receives the outcome of an asynchronous request; context is what the caller passed in.
 */
public interface AsyncRequest {
	void RequestComplete(Object context, Object result);

	/**
	 * errorId is one of WebRequest's *ID constants (or the caller's own code).
	 */
	void RequestError(Object context, int errorId, String errorMsg);
}
