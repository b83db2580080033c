/*
 * Tears down a given MediaPlayer: an optional stop, then reset and release. It always ends by
 * clearing the static SystemPlayer.releasing flag.
 */
package com.belnovio.android.player;

import android.media.MediaPlayer;

final class MediaPlayerReleaseTask
implements Runnable
{

	MediaPlayerReleaseTask(SystemPlayer systemplayer, boolean flag, MediaPlayer mediaplayer)
	{
		owner = systemplayer;
		stopBeforeRelease = flag;
		mediaPlayer = mediaplayer;
	}

	public final void run()
	{
		try
		{
			// stop runs only when the flag is false. An IllegalStateException from stop is
			// printed, and teardown still continues.
			if(!stopBeforeRelease)
				mediaPlayer.stop();
		}
		catch(IllegalStateException illegalstateexception)
		{
			illegalstateexception.printStackTrace();
		}
		try
		{
			// Every error from reset or release is swallowed, so the releasing flag below is
			// always cleared.
			mediaPlayer.reset();
			mediaPlayer.release();
		}
		catch(IllegalArgumentException illegalargumentexception) { }
		catch(IllegalStateException illegalstateexception1) { }
		catch(Exception exception) { }
		SystemPlayer.releasing = false;
	}

	final SystemPlayer owner;
	final boolean stopBeforeRelease;
	final MediaPlayer mediaPlayer;
}
