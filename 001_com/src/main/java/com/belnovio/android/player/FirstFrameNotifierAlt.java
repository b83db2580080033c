/*
 * Handles the first-ready moment for the player. It stops the timer, sends 317 once and clears
 * firstReady, reports onPlayerPlay with the source URL when one is set, and then performs a
 * pending start-position seek.
 */
package com.belnovio.android.player;

import android.os.Message;

import com.belnovio.android.util.ObserverManager;

final class FirstFrameNotifierAlt
implements Runnable
{

	FirstFrameNotifierAlt(LoadTimeoutTask loadtimeouttask)
	{
		owner = loadtimeouttask;
	}

	public final void run()
	{
		owner.player.stopTimer();
		if(owner.player.firstReady)
		{
			Message message = new Message();
			message.arg1 = 317;
			message.arg2 = 0;
			ObserverManager.getInstance().notify("notify_playevent", null, message);
			owner.player.firstReady = false;
		}
		if(owner.player._playerEventListener != null && owner.player._self != null)
			owner.player._playerEventListener.onPlayerPlay(owner.player._self, owner.player._playSource != null ? owner.player._playSource.url : null);
		// The seek needs a positive start position and a positive duration, and clearing
		// pendingReset stops it from repeating.
		if(owner.player.pendingReset && owner.player.startPosition > 0 && owner.player.duration > 0)
		{
			owner.player.pendingReset = false;
			owner.player.Seek(owner.player.startPosition);
		}
	}

	private final LoadTimeoutTask owner;
}
