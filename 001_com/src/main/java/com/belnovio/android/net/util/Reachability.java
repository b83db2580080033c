package com.belnovio.android.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.belnovio.android.util.Utility;

/**
 * The kind of network the device is on, from ConnectivityManager.
 */
public final class Reachability {
	public enum NetworkStatus {
		None,
		WiFi,
		WWAN,
		Ethernet,
		Unknown;
	}

	private Reachability() {
	}

	/**
	 * None without a connected network; Unknown for a connected network of another kind.
	 */
	public static NetworkStatus getNetworkStatus() {
		Context context = Utility.getContext();
		if (context == null)
			return NetworkStatus.None;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return NetworkStatus.None;
		switch (info.getType()) {
		case ConnectivityManager.TYPE_WIFI:
			return NetworkStatus.WiFi;
		case ConnectivityManager.TYPE_ETHERNET:
			return NetworkStatus.Ethernet;
		case ConnectivityManager.TYPE_MOBILE:
		case ConnectivityManager.TYPE_MOBILE_DUN:
		case ConnectivityManager.TYPE_MOBILE_HIPRI:
		case ConnectivityManager.TYPE_MOBILE_MMS:
		case ConnectivityManager.TYPE_MOBILE_SUPL:
		case ConnectivityManager.TYPE_WIMAX:
			return NetworkStatus.WWAN;
		default:
			return NetworkStatus.Unknown;
		}
	}

	/**
	 * The WiFi signal as 5 (weakest) to 8 (strongest), clear of the codes 1-4 the index screen
	 * uses for the other network kinds.
	 */
	public static int getWifiSignalLevel(Context context) {
		int level = 0;
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			if (info != null)
				level = WifiManager.calculateSignalLevel(info.getRssi(), 4);
		} catch (Throwable e) {
			Utility.LogD("Reachability", "getWifiSignalLevel: " + e);
		}
		return 5 + level;
	}
}
