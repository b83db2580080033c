package com.belnovio.android.net.remote;

/**
 * A connected remote: its address and the device model it reported ("" until it does).
 */
public class RemoteClient {
	public final String host;
	public String model = "";

	public RemoteClient(String host) {
		this.host = host;
	}
}
