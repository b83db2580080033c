/*
 * Timer task that polls a P2P player until the manager's current URL is ready. It then stops the
 * manager's load timer, replaces the manager's URL with the player's playable one, and notifies
 * the manager's callback if one is set.
 */
package com.belnovio.android.plugin;

import java.util.Map;
import java.util.TimerTask;

final class P2PPlayerReadyTask extends TimerTask {
	final P2PPlayerPluginManager manager;
	final IP2PPlayer player;

	P2PPlayerReadyTask(final P2PPlayerPluginManager manager2, final IP2PPlayer player2) {
		this.manager = manager2;
		this.player = player2;
	}

	@Override
	public final void run() {
		try {
			if (this.player.isP2PUrlReady(this.manager._p2pUrl)) {
				this.manager.stopLoadTimer();
				// The header is looked up with the original URL, before that URL is replaced on
				// the next line.
				Map httpHeader = this.player.getHttpHeader(this.manager._p2pUrl);
				this.manager._p2pUrl = this.player.getP2PUrl(this.manager._p2pUrl);
				if (this.manager._callback != null) {
					// Versions above 201409210 get the header form of the callback; an empty or
					// null header map is passed as null.
					if (this.manager.getCurrentVersion() > 201409210) {
						if (httpHeader == null || httpHeader.size() <= 0) {
							this.manager._callback.P2PPlayerReadyCallbackWithHttpHeader(this.manager._p2pUrl, null);
						} else {
							this.manager._callback.P2PPlayerReadyCallbackWithHttpHeader(this.manager._p2pUrl, httpHeader);
						}
					} else {
						this.manager._callback.P2PPlayerReadyCallback(this.manager._p2pUrl);
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
