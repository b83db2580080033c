package com.belnovio.android.util;

/**
 * Receiver of ObserverManager notifications.
 */
public interface MRObserver {
	void notify(String key, Object data, Object sender);
}
