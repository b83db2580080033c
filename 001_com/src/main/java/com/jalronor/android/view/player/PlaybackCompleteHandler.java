/*
 * When playback completes, any popup controller is released and its state reset first. The
 * callback is then switched to fullscreen, and startPlayer is called on the same PlayerManager.
 */
package com.jalronor.android.view.player;

import com.jalronor.android.CompletionListener;

final class PlaybackCompleteHandler implements CompletionListener
{
	final PlayerManager player;

	PlaybackCompleteHandler(PlayerManager pm)
	{
		this.player = pm;
	}

	@Override
	public final void onComplete() {
		if (this.player.popupController != null) {
			this.player.popupController.release();
			PlayerManager.resetPopupState(this.player);
		}
		if (this.player.playerCallback != null) {
			this.player.playerCallback.setFullscreen(true);
		}
		this.player.startPlayer();
	}
}
