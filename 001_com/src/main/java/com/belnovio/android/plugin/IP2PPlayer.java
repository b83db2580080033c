package com.belnovio.android.plugin;

import java.util.Map;

import org.json.JSONObject;

/**
 * The P2P player plug-in: turns a P2P channel URL into a local http URL once the channel is ready.
 */
public interface IP2PPlayer {

	public int getVersion();
	public void init();
	public void destroy();
	public boolean isP2PUrl(String url);
	public void startChannel(String url);
	public void stopChannel(String url);
	public boolean isP2PUrlReady(String url);
	public String getP2PUrl(String url);
	public Map getHttpHeader(String url);
	public JSONObject getLog(String url);

}
