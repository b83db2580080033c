/*
 * Refreshes the source list and playlist of the live channel now playing, reading and replacing
 * the PlayerManager's shared currentItem and playList. Items that are not a LiveChannel are left
 * alone, and any exception is swallowed.
 */
package com.jalronor.android.view.player;

import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.LiveChannelManager;

final class LiveChannelRefresher implements Runnable
{
	final PlayerManager player;

	LiveChannelRefresher(PlayerManager pm)
	{
		this.player = pm;
	}

	@Override
	public final void run() {
		try {
			if (this.player.currentItem != null && (this.player.currentItem instanceof LiveChannel)) {
				LiveChannel liveChannel = (LiveChannel) this.player.currentItem;
				LiveChannel tempLiveChannel = LiveChannelManager.getInstance().getLiveChannel(liveChannel.channelId);
				// Sources are copied only from a different channel object that has at least one
				// source. The source URL is then re-chosen from the channel's current videoPath.
				// The playlist is rebuilt either way.
				if (tempLiveChannel != null && tempLiveChannel.getSourceSize() > 0 && tempLiveChannel != liveChannel) {
					liveChannel.setSources(tempLiveChannel.getSources());
					liveChannel.setSourceUrl(liveChannel.videoPath);
				}
				this.player.playList = LiveChannelManager.getInstance().getPlayList(liveChannel);
			}
		} catch (Exception e) {
		}
	}
}
