/*
 * Runs on the UI thread after a successful open. It creates a PlayerSurfaceView, fixes its buffer
 * to the video size read in loadUri, and then hands the view to the listener and asks it to apply
 * the video aspect.
 */
package com.belnovio.android.player;

import android.content.Context;

final class SurfaceCreateTask implements Runnable {

	private final NativePlayer player;
	private final Context context;

	SurfaceCreateTask(final NativePlayer player, final Context context) {
		this.player = player;
		this.context = context;
	}

	@Override
	public final void run() {
		player._videosurface = new PlayerSurfaceView(context, player);
		player._videosurface.surfaceHolder.setFixedSize(player._videoWidth, player._videoHeight);
		if(player._playerEventListener != null) {
			player._playerEventListener.onCreateSurfaceView(player._videosurface);
			player._playerEventListener.onSetVideoAspect(player);			
		}
	}

}
