/*
 * Handles a player error code by reporting the failure, closing and saving the player, sending
 * OpenHWFailed, and stopping performance and QoS tracking. It then either sends OpenFailed plus a
 * pooled Message through the PlayerManager, or broadcasts a play event.
 */
package com.jalronor.android.view.player;

import android.os.Message;

import com.belnovio.android.player.PlayerStatus;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.LiveChannel;

final class PlayerErrorHandler implements Runnable
{
	final PlayerManager player;
	final int errorCode;

	PlayerErrorHandler(PlayerManager pm, int errCode)
	{
		this.player = pm;
		this.errorCode = errCode;
	}

	@Override
	public final void run() {
		if (Utility.DEBUG) {
			ObserverManager.getInstance().notify("notify_playerlog", null, "PlayerManager onPlayerError" );
		}
		// The failure is logged and the player closed before any status is sent, so listeners
		// never see a half-torn-down player.
		PlayerManager.reportPlayFailure(this.player);
		PlayerManager.closePlayerAndSave(this.player);
		if (this.player.playerCallback != null) {
			this.player.playerCallback.onStatusText(PlayerStatus.OpenHWFailed, "");
			this.player.playerCallback.onStatus(PlayerStatus.OpenHWFailed);
		}
		if (this.player.performance != null) {
			this.player.performance.stop();
		}
		if (this.player.qosLog != null) {
			this.player.qosLog.setEndType(1);
		}
		// Retry follows only a non-zero code when there is no current item, the item is a live
		// channel, or the item has a valid source and a source count other than one. Example: code
		// 5 on an item with 3 sources, one of them valid, retries; code 0 never does.
		boolean shouldShowRetry;
		if (this.errorCode != 0 && (this.player.currentItem == null || 
				(this.player.currentItem.getSourceSize() != 1 && this.player.currentItem.hasValidSource())
				|| (this.player.currentItem instanceof LiveChannel))) {
			shouldShowRetry = true;
		} else {
			shouldShowRetry = false;
		}
		if (shouldShowRetry) {
			if (this.player.playerCallback != null) {
				this.player.playerCallback.onStatus(PlayerStatus.OpenFailed);
			}
			Message message = Message.obtain();
			message.arg1 = 503;
			message.arg2 = 3;
			this.player.sendMessage(message);
		} else {
			// On the non-retry path the message goes out through ObserverManager on
			// notify_playevent instead of to the player.
			Message message = Message.obtain();
			message.arg1 = 804;
			ObserverManager.getInstance().notify("notify_playevent", null, message );
		}
	}
}
