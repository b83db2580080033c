/*
 * Callback that takes an HTTP URL, with or without a map of headers.
 */
package com.belnovio.android.plugin;

import java.util.Map;

public interface IP2PPlayerReadyCallback {
	
	public void P2PPlayerReadyCallbackWithHttpHeader(String httpUrl, Map headers);
	public void P2PPlayerReadyCallback(String httpUrl);

}
