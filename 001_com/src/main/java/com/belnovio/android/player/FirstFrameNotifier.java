/*
 * Runs when playback first becomes ready. It stops the player's timer and sends event 317 with
 * arg2 0 while firstReady is set. It then tells the listener that playback started, passing the
 * source URL or null, and finally applies any pending start-position seek.
 */
package com.belnovio.android.player;

import android.os.Message;

import com.belnovio.android.util.ObserverManager;

final class FirstFrameNotifier
implements Runnable
{

	private final LoadTimeoutTask owner;

	FirstFrameNotifier(LoadTimeoutTask loadtimeouttask)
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
		// pendingReset is cleared before Seek, so one reset produces at most one start-position
		// seek.
		if(owner.player.pendingReset && owner.player.startPosition > 0 && owner.player.duration > 0)
		{
			owner.player.pendingReset = false;
			owner.player.Seek(owner.player.startPosition);
		}
	}
}
