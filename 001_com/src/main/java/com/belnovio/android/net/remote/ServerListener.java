package com.belnovio.android.net.remote;

/**
 * Handles what remote clients send to the ServerManager.
 */
public interface ServerListener {
	/**
	 * Returns the reply to send back, or null for none.
	 */
	RemoteMessage handleMessage(RemoteMessage message);

	void onClientConnected(RemoteClient client);

	void onClientDisconnected(RemoteClient client);
}
