/*
 * Turns connectivity-change and Wi-Fi signal-strength broadcasts into the scene's
 * notify_networkstatus_changed and notify_wifisignal_changed notifications. Other actions, and
 * broadcasts that arrive while the scene has no activity, are ignored.
 */
package com.jalronor.android.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NetworkStatusReceiver extends BroadcastReceiver {

	final IndexScene scene;

	NetworkStatusReceiver(IndexScene scene) {
		super();
		this.scene = scene;
	}

	public final void onReceive(Context context, Intent intent) {
		if (scene.rootActivity != null) {
			if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
				scene.notify("notify_networkstatus_changed", null, null);
			} else if ("android.net.wifi.RSSI_CHANGED".equals(intent.getAction())) {
				scene.notify("notify_wifisignal_changed", null, null);
			}
		}
	}
}
