package com.belnovio.android.plugin;

import com.belnovio.android.player.PlayerStatus;

import java.util.Map;

/**
 * Hooks of the player UI plug-in into playback.
 */
public interface IPlayerUIPlugin {

	/** Called when playback ends; true keeps the player open for the plug-in. */
	public boolean onPlayerEnd();
	/** playItem is the play item as a map, or null. */
	public void onPlayerStatusChanged(PlayerStatus status, Map playItem);

}
