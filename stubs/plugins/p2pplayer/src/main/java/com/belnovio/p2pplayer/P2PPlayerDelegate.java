// Stand-in for the downloaded P2P player plug-in (com.belnovio.p2pplayer.P2PPlayerDelegate, asset
// MoliTVP2PPlayer.jar): a plain stand-in, not the P2P engine. It takes "pa://<channel>" sources,
// counts a channel ready once it is started, and hands back the backend's http stream for it:
// http://<livedomain>/p2p/<channel>.m3u8, the live domain being the app's "livedomain" setting
// (the server domain when unset), as AppConfig uses it for the live URLs.
package com.belnovio.p2pplayer;

import android.net.Uri;

import com.belnovio.android.plugin.IP2PPlayer;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class P2PPlayerDelegate implements IP2PPlayer {
    private static final String LOG_TAG = "P2PPlayerDelegate";
    private static final String SCHEME = "pa://";
    /** Above 201409210 the manager passes the header map; from 201410150 it asks for the log. */
    private static final int VERSION = 201510150;

    /** Channels started and not stopped since, by their pa:// URL. */
    private final Set<String> started = new HashSet<String>();
    /** The http URL handed back for each pa:// URL; kept after the stop for the play's log. */
    private final Map<String, String> parsedUrls = new HashMap<String, String>();

    public P2PPlayerDelegate() {
    }

    @Override
    public int getVersion() {
        return VERSION;
    }

    @Override
    public void init() {
        Utility.LogD(LOG_TAG, "init");
    }

    /** Stops every channel. */
    @Override
    public synchronized void destroy() {
        started.clear();
        parsedUrls.clear();
    }

    @Override
    public boolean isP2PUrl(String url) {
        return url != null && url.regionMatches(true, 0, SCHEME, 0, SCHEME.length());
    }

    @Override
    public synchronized void startChannel(String url) {
        if (!isP2PUrl(url))
            return;
        Utility.LogD(LOG_TAG, "start " + url);
        started.add(url);
    }

    @Override
    public synchronized void stopChannel(String url) {
        Utility.LogD(LOG_TAG, "stop " + url);
        started.remove(url);
    }

    @Override
    public synchronized boolean isP2PUrlReady(String url) {
        return started.contains(url);
    }

    /**
     * The backend's http stream for a started channel; null when the URL is no P2P URL or names no
     * channel, which the players take as an error.
     */
    @Override
    public synchronized String getP2PUrl(String url) {
        String channel = channelOf(url);
        if (channel == null)
            return null;
        String domain = AppConfig.getConfig("livedomain", AppConfig.getServerDomain());
        String httpUrl = String.format("http://%s/p2p/%s.m3u8", domain, Uri.encode(channel));
        parsedUrls.put(url, httpUrl);
        return httpUrl;
    }

    /** The backend's stream needs no header of its own. */
    @Override
    public Map getHttpHeader(String url) {
        return null;
    }

    /**
     * The play's log: the http URL handed back for the channel as "parsedURL", or null when none
     * was handed back for it.
     */
    @Override
    public synchronized JSONObject getLog(String url) {
        String httpUrl = parsedUrls.get(url);
        if (httpUrl == null)
            return null;
        JSONObject log = new JSONObject();
        try {
            log.put("parsedURL", httpUrl);
        } catch (JSONException e) {
            return null;
        }
        return log;
    }

    /** The text after "pa://" without trailing slashes, or null when there is none. */
    private String channelOf(String url) {
        if (!isP2PUrl(url))
            return null;
        String channel = url.substring(SCHEME.length());
        while (channel.endsWith("/"))
            channel = channel.substring(0, channel.length() - 1);
        return channel.length() == 0 ? null : channel;
    }
}
