/*
 * Seeks once to player.startPosition, but only when pendingReset is set and both startPosition and
 * duration are positive.
 */
package com.belnovio.android.player;

final class DelayedSeekTask
implements Runnable
{

	DelayedSeekTask(SystemPlayer systemplayer)
	{
		player = systemplayer;
	}

	public final void run()
	{
		if(player.pendingReset && player.startPosition > 0 && player.duration > 0)
		{
			player.pendingReset = false;
			player.Seek(player.startPosition);
		}
	}

	final SystemPlayer player;
}
