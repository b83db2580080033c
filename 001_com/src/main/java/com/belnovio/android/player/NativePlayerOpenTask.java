/*
 * Runs the player's first open away from the constructing thread. If the P2P plugin claims
 * player.url, the player is registered as its ready callback, the plugin prepares, and event arg1
 * 509 is posted to "notify_playevent". Opening then continues when the plugin calls
 * P2PPlayerReadyCallback*. Otherwise any current media is released and loadUri opens player.url
 * directly at startPos, without extra headers.
 */
package com.belnovio.android.player;

import android.content.Context;
import android.os.Message;

import com.belnovio.android.plugin.P2PPlayerPluginManager;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.ObserverManager;

final class NativePlayerOpenTask implements Runnable {

	NativePlayerOpenTask(final NativePlayer player, final Context context,
			final String referer, final int startPos, final String userAgent) {
		this.player = player;
		this.context = context;
		this.referer = referer;
		this.startPos = startPos;
		this.userAgent = userAgent;
	}

	final NativePlayer player;
	final Context context;
	final String referer;
	final int startPos;
	final String userAgent;

	@Override
	public final void run() {
		
		P2PPlayerPluginManager p2pPlugin = PluginFactory.single().getP2PPlugin();
		if(p2pPlugin != null && p2pPlugin.isP2P(player.url)) {
			p2pPlugin.setPreparedCallback(player);
			p2pPlugin.prepareP2PPlayer();
			Message m = new Message();
			m.arg1 = 509;
			ObserverManager.getInstance().notify("notify_playevent", null, m);
		} else {
			player.releaseMedia();
			player.loadUri(context, player.url, referer, startPos, userAgent, null);
		}
	}

}
