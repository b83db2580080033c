package com.belnovio.android.player;

import android.view.SurfaceView;

/**
 * Callbacks from a BasePlayer to the code that owns it.
 */
public interface OnPlayerEventListener {
	/**
	 * A surface view for the video was created, or null when the player has none left.
	 */
	void onCreateSurfaceView(SurfaceView surfaceView);

	void onSetVideoAspect(BasePlayer player);

	void onPlayerPlay(BasePlayer player, String url);

	void onPlayerPause();

	void onPlayerClose();

	void onPlayerError(int errorCode);
}
