package com.jalronor.android.model;

/**
 * Told by WebVideoContext when a part of the current web video changed.
 */
public interface CurrentWebVideoObserver {
	void onCurrentWebVideoChanged(int changeType);
}
