/*
 * Runs on the UI thread after a failed open. It detaches and clears any surface view, then passes
 * the listener null so it drops its view.
 */
package com.belnovio.android.player;

final class SurfaceReleaseTask implements Runnable {

	SurfaceReleaseTask(final NativePlayer player) {
		this.player = player;
	}

	private final NativePlayer player;

	@Override
	public final void run() {
		if(player._videosurface != null) {
			player._videosurface.detach();
			player._videosurface = null;
		}
		if(player._playerEventListener != null) {
			player._playerEventListener.onCreateSurfaceView(player._videosurface);
		}
	}

}
